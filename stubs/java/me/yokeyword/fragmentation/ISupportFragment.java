// Stand-in for Fragmentation (androidx flavour, not served on Maven Central): only the members the app calls.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
