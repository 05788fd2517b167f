// Stand-in for the maker's FFmpeg library: the result of FFmpegRunner.loadBinary.
package unnamed;

public interface LoadCallback {
    void onFailure();

    void onSuccess();

    void onFinish();
}
