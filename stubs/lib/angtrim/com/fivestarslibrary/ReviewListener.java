// Stand-in for the five-stars rate dialog library's ReviewListener (the library is not in the registries).
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int rate);
}
