// Stand-in for the five-stars rate dialog library's NotNowListener (the library is not in the registries).
package angtrim.com.fivestarslibrary;

public interface NotNowListener {
    void OnNotNowReview();
}
