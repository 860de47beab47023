// Stand-in for the rating library's listener interface (not served here); see README.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
