// Stand-in for Fragmentation (androidx flavour, not served on Maven Central): only the members the app calls.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {

    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go straight to onBackPressedSupport in this stub, whereas Fragmentation
        // first offers them to the active fragment, which can consume them.
        onBackPressedSupport();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commit();
    }

    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(show);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != show && f.getId() == show.getId()) {
                ft.hide(f);
            }
        }
        ft.commit();
    }

    /** Returns the shown fragment of that class, else any added one, else null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        getSupportFragmentManager().executePendingTransactions();
        Fragment found = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f) && (found == null || found.isHidden())) {
                found = f;
            }
        }
        return (T) found;
    }
}
