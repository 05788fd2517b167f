/*
 * The trim dialog of an audio file that is already playing: the file name as title, a trim bar
 * over the file's duration, the playback position, a play/pause button and a "cut" button that
 * ends trimming. Times are whole or fractional seconds; the listener does the playing and cutting.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.widget.TrimView;

public class TrimDialog extends DialogFragment {
    private Listener listener;
    /**
     * Whole seconds, read from the arguments in onCreateDialog.
     */
    private int duration;
    /**
     * trimStart starts at 0; trimEnd is set to the duration when the dialog is created.
     */
    private float trimStart, trimEnd;
    /**
     * The last position passed to setProgress, replayed onto the bar once the views exist.
     */
    private int progress;
    /**
     * The file starts playing before the dialog is shown.
     */
    private boolean playing = true;

    /**
     * Null until onCreateDialog builds them, so setProgress and showPaused check before touching
     * them.
     */
    private TextView rangeText, progressText;
    private ProgressBar progressBar;
    private Button playButton;

    /**
     * Values travel in the arguments Bundle, which the fragment framework restores when it
     * re-creates the dialog.
     */
    public static TrimDialog newInstance(String title, int durationSec) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("duration", durationSec);
        TrimDialog dialog = new TrimDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A negative duration becomes 0; for example -5 gives a bar maximum and trim range of 0.
        duration = Math.max(0, getArguments().getInt("duration"));
        trimEnd = duration;

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, so at density 2 it is 32 px. The trim view is three times this tall.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);

        rangeText = new TextView(getActivity());
        content.addView(rangeText);

        TrimView trimView = new TrimView(getActivity());
        content.addView(trimView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));
        trimView.setDuration(duration);
        // Both handles start at the full range, 0 to duration.
        trimView.setTime(trimStart, trimEnd);
        trimView.setOnTrimListener(new TrimView.OnTrimListener() {
            @Override
            public void onTrimStarted(View v, int x, int y, float time, boolean isLeft) {
            }

            @Override
            public void onTrimChanged(View v, int x, int y, float time, boolean isLeft) {
                // While dragging, only the handle being moved updates its end of the range.
                if (isLeft) {
                    trimStart = time;
                } else {
                    trimEnd = time;
                }
                // true marks an intermediate change during the drag; onTrimFinished reports the
                // final range with false.
                onRangeChanged(true);
            }

            @Override
            public void onTrimFinished(float start, float end, boolean isLeft) {
                // On release both ends are taken from the view.
                trimStart = start;
                trimEnd = end;
                onRangeChanged(false);
            }
        });

        // The maximum equals the duration in seconds, so a position in seconds maps straight onto
        // the bar.
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(duration);
        content.addView(progressBar);
        progressText = new TextView(getActivity());
        content.addView(progressText);

        playButton = new Button(getActivity());
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local state and the label change first; then the listener is told, with
                // fromDialog true.
                playing = !playing;
                showPlaying();
                if (listener != null) {
                    listener.setPlaying(playing, true);
                }
            }
        });
        content.addView(playButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Applies state that may have been set before the views existed, such as an earlier
        // setProgress.
        showRange();
        setProgress(progress);
        showPlaying();

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(content)
                .setPositiveButton(R.string.trim_stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTrimStop();
                        }
                    }
                })
                .create();
    }

    private void onRangeChanged(boolean dragging) {
        showRange();
        if (listener != null) {
            listener.onTrimRangeChanged(trimStart, trimEnd, dragging);
        }
    }

    private void showRange() {
        // Seconds are truncated to whole ones: 75.8 is shown as 01:15.
        rangeText.setText(getString(R.string.trim_range,
                DateUtils.formatElapsedTime((long) trimStart), DateUtils.formatElapsedTime((long) trimEnd)));
    }

    private void showPlaying() {
        playButton.setText(playing ? R.string.trim_pause : R.string.trim_play);
    }

    /**
     * Moves the position marker to sec; kept for the views when they don't exist yet.
     */
    public void setProgress(int sec) {
        // Stored even without views, so onCreateDialog can replay it.
        progress = sec;
        if (progressBar != null) {
            progressBar.setProgress(sec);
            // For example, 65 of 200 seconds formats as 01:05 and 03:20 in the trim_progress
            // string.
            progressText.setText(progressText.getResources().getString(R.string.trim_progress,
                    DateUtils.formatElapsedTime(sec), DateUtils.formatElapsedTime(duration)));
        }
    }

    /**
     * Playback was paused from outside the dialog: the button offers play again.
     */
    public void showPaused() {
        // The listener is not called back, since the pause came from outside the dialog.
        playing = false;
        if (playButton != null) {
            showPlaying();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told on every dismissal, including the one that follows the cut button.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface Listener {
        void onDismiss();

        void onTrimRangeChanged(float start, float stop, boolean dragging);

        /**
         * fromDialog is true when the dialog's own button toggled playback.
         */
        void setPlaying(boolean playing, boolean fromDialog);

        void onTrimStop();
    }
}
