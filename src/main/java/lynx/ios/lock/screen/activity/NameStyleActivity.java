/*
 * Edits the custom text the lock screen shows, kept as prf_set_lock_name with a separate
 * prf_set_lock_name_enabled flag. The field is prefilled from the stored text only while the flag
 * is on, and saving rewrites both values together.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.utility.PrefUtils;

/**
 * Sets the text that the lock shows instead of "Slide to Unlock"; an empty text restores it.
 */
public class NameStyleActivity extends AppCompatActivity implements View.OnClickListener {

    TextView backButton, saveButton;
    EditText nameInput;

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_namestyle);

        activity = this;
        bindViews();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.btn_back_name);
        saveButton = (TextView) findViewById(R.id.btn_save_name);
        nameInput = (EditText) findViewById(R.id.edt_name);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // When the flag is off the field starts empty, even if an older text is still stored.
        if (PrefUtils.getBoolean(activity, "prf_set_lock_name_enabled", false)) {
            nameInput.setText(PrefUtils.getString(activity, "prf_set_lock_name", ""));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_name:
                finish();
                break;

            case R.id.btn_save_name:
                String name = nameInput.getText().toString();
                // The text is stored even when it is empty; the flag alone decides whether it is
                // used.
                PrefUtils.putString(activity, "prf_set_lock_name", name);
                // Only a zero-length text turns the flag off; a single space counts as a name and
                // is saved with the flag on.
                PrefUtils.putBoolean(activity, "prf_set_lock_name_enabled", !name.isEmpty());
                Toast.makeText(activity, "Set Name Successfully", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
