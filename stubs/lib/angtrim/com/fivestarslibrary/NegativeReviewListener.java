// Stand-in for the five-stars rate dialog library's NegativeReviewListener (the library is not in the registries).
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int rate);
}
