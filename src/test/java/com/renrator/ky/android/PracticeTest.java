/*
 * Opens the past-exam practice screens and checks the counts and text they show; the class does
 * not extend ServerTest. A fragment is hosted in a bare SupportActivity, and each following screen
 * is built from the intent the previous one recorded, with the main looper idled afterwards so
 * that posted work runs. tapFirstQuestion expands the first chapter of a list and taps the row
 * under it, and it serves both the exam list and the study-record list.
 */
package com.renrator.ky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrator.ky.android.activity.AnswerSheetActivity;
import com.renrator.ky.android.activity.ErrorWorkActivity;
import com.renrator.ky.android.activity.HandPagerInActivity;
import com.renrator.ky.android.activity.SearchActivity;
import com.renrator.ky.android.activity.SlidableActivity;
import com.renrator.ky.android.activity.StudyRecordActivity;
import com.renrator.ky.android.fragment.MainZhentiExamFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.yokeyword.fragmentation.SupportActivity;

/** Past-exam practice: the screens show the questions, sheets and records their own code builds. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        // Idling runs work the new screen posted during setup, so its views are filled before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Expands the first chapter of a past-exam list and taps its first question. */
    private static void tapFirstQuestion(RecyclerView list) {
        // Nine top-level rows before expanding; clicking the first adds its seven children, making
        // sixteen, and child 1 is then the chapter's first question.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("This is 0th item in Level 0", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
    }

    private static RecyclerView listOf(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void aQuestionLeadsToTheAnswerSheetTheRecordsAndTheMistakes() {
        FragmentActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        MainZhentiExamFragment exams = new MainZhentiExamFragment();
        // commitNow attaches the fragment at once, and idling afterwards lets its list fill before
        // it is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, exams).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        tapFirstQuestion(listOf(exams));

        SlidableActivity question = open(host, SlidableActivity.class);
        // The counter shows the total of five questions, followed by the question text and its
        // four option views.
        assertEquals("/5", ((TextView) question.findViewById(R.id.mainT5)).getText().toString());
        assertTrue(((TextView) question.findViewById(R.id.contentOne)).getText().toString().startsWith("第二次世界大战后"));
        assertEquals(4, ((ViewGroup) question.findViewById(R.id.containerOne)).getChildCount());

        question.findViewById(R.id.bT7).performClick();
        AnswerSheetActivity sheet = open(question, AnswerSheetActivity.class);
        // The answer sheet lists twenty cells.
        assertEquals(20, ((GridView) sheet.findViewById(R.id.gridview)).getAdapter().getCount());

        sheet.findViewById(R.id.bt_confirm).performClick();
        StudyRecordActivity records = open(sheet, StudyRecordActivity.class);
        assertEquals(4, ((ViewPager) records.findViewById(R.id.vp)).getAdapter().getCount());
        // The first fragment the manager lists whose view holds a recyclerView is taken as the
        // records list.
        Fragment all = records.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.recyclerView) != null).findFirst().get();
        tapFirstQuestion(listOf(all));

        ErrorWorkActivity mistakes = open(records, ErrorWorkActivity.class);
        // The mistakes screen has two pages.
        assertEquals(2, ((ViewPager) mistakes.findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void handInSheetAndSearchShowTheirItems() {
        HandPagerInActivity handIn = Robolectric.buildActivity(HandPagerInActivity.class).setup().get();
        assertEquals(20, ((GridView) handIn.findViewById(R.id.gridview2)).getAdapter().getCount());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.listView);
        // Seventy items unfiltered; typing the query narrows them to ten, and tapping position 3,
        // the fourth row, shows its label in a toast.
        assertEquals(70, list.getAdapter().getCount());
        EditText query = find(search.findViewById(R.id.searchView));
        query.setText("北京");
        assertEquals(10, list.getAdapter().getCount());
        shadowOf(list).performItemClick(3);
        assertEquals("北京3", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static EditText find(View root) {
        // Returns the first EditText found depth-first under the search view, and the loop
        // condition also stops at views that are not groups.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = find(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
