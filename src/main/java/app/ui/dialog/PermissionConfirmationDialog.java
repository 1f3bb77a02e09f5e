/*
 * Base activity shown as a dialog that asks the user to confirm a permission step. onCreate
 * inflates the shared layout, fills the two messages from the getFirstMessage and getSecondMessage
 * hooks, binds the views and then calls onViewsReady so subclasses can adjust them. Pressing yes
 * gives RESULT_OK; every other way out (no, back, touching outside) closes without setting a
 * result. The finished flag makes sure the result is set and finish runs at most once.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormevel.christian.calendar.R;

import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionConfirmationDialog extends AppCompatActivity {

    public TextView noButton;
    /**
     * Set on the first close; later calls to finishWithResult then do nothing.
     */
    public boolean finished;
    public TextView firstTitle;
    public TextView firstDescription;
    public TextView secondTitle;
    public TextView secondDescription;

    public TextView yesButton;

    public class ButtonClickListener implements View.OnClickListener {

        public ButtonClickListener() {
        }

        @Override
        public void onClick(View view) {
            finishWithResult(view.getId() == R.id.btn_yes);
        }
    }

    /**
     * Subclasses override these hooks to supply the text; by default they show the empty string
     * resource.
     */
    public int getFirstMessage() {
        return R.string.empty;
    }

    public int getSecondMessage() {
        return R.string.empty;
    }

    public void onViewsReady() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Saved state is cleared before super.onCreate, so nothing is restored after the activity
        // is recreated.
        if (bundle != null) {
            bundle.clear();
        }
        super.onCreate(bundle);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_confirmation);
        setFinishOnTouchOutside(true);

        ((TextView) findViewById(R.id.first_message)).setText(getFirstMessage());
        ((TextView) findViewById(R.id.second_message)).setText(getSecondMessage());
        this.firstTitle = (TextView) findViewById(R.id.title1);
        this.secondTitle = (TextView) findViewById(R.id.title2);
        this.firstDescription = (TextView) findViewById(R.id.description1);
        this.secondDescription = (TextView) findViewById(R.id.description2);
        this.noButton = (TextView) findViewById(R.id.btn_no);
        // The no button is optional in the layout, but the yes button must be present or binding
        // its listener throws.
        if (noButton != null) {
            noButton.setOnClickListener(new ButtonClickListener());
        }
        this.yesButton = (TextView) findViewById(R.id.btn_yes);
        this.yesButton.setOnClickListener(new ButtonClickListener());

        onViewsReady();
    }

    /**
     * finish is overridden to call back into this method. Setting the flag before calling finish
     * stops that from recursing, and it also stops a later call from overwriting RESULT_OK.
     */
    public void finishWithResult(boolean success) {
        if (!finished) {
            finished = true;
            if (success) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        finishWithResult(false);
    }

    @Override
    public void onBackPressed() {
        // The flag is set here first, so the finish triggered by the back press does nothing more.
        finishWithResult(false);
        super.onBackPressed();
    }
}
