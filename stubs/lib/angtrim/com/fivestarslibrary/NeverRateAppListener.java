// Stand-in for the five-stars rate dialog library's NeverRateAppListener (the library is not in the registries).
package angtrim.com.fivestarslibrary;

public interface NeverRateAppListener {
    void OnNeverRateApp();
}
