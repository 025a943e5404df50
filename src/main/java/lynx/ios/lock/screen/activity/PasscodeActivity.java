/*
 * Lets the user save a PIN and switch the lock's passcode page on or off, both kept in preferences
 * as prf_set_pin_code and prf_set_passcode_enabled. Saving a PIN of MainLockViewService.PIN_LENGTH
 * characters also turns the page on. The switch can store true only when such a PIN is already
 * saved.
 */
package lynx.ios.lock.screen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lynx.ios.lock.screen.R;
import lynx.ios.lock.screen.service.MainLockViewService;
import lynx.ios.lock.screen.utility.PrefUtils;

/**
 * Sets the PIN of the lock's passcode page and turns that page on or off.
 */
public class PasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    TextView backButton, saveButton;
    EditText pinInput;
    SwitchCompat passcodeSwitch;

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_passcode);

        activity = this;
        bindViews();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.btn_back_passcode);
        saveButton = (TextView) findViewById(R.id.btn_save_passcode);
        pinInput = (EditText) findViewById(R.id.edt_pin);
        passcodeSwitch = (SwitchCompat) findViewById(R.id.switch_passcode);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The stored state is set before the listener is attached, so restoring it writes nothing
        // back to preferences.
        passcodeSwitch.setChecked(PrefUtils.getBoolean(activity, "prf_set_passcode_enabled", false));
        passcodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The passcode page turns on only once a PIN is saved, so the lock can be opened.
                boolean pinSaved = PrefUtils.getString(activity, "prf_set_pin_code", "").length()
                        == MainLockViewService.PIN_LENGTH;
                // Turning the switch off always stores false; turning it on while no PIN is saved
                // also stores false.
                PrefUtils.putBoolean(activity, "prf_set_passcode_enabled", isChecked && pinSaved);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_passcode:
                finish();
                break;

            case R.id.btn_save_passcode:
                String pin = pinInput.getText().toString();
                // A PIN is accepted when its length equals PIN_LENGTH; for example "123" is
                // refused with a toast and the stored PIN is left as it was.
                if (pin.length() == MainLockViewService.PIN_LENGTH) {
                    PrefUtils.putString(activity, "prf_set_pin_code", pin);
                    // The PIN is stored before setChecked runs. If the switch was off, setChecked
                    // fires the listener, which then finds a PIN of the right length and writes
                    // true instead of false; apply updates the in-memory preferences at once.
                    PrefUtils.putBoolean(activity, "prf_set_passcode_enabled", true);
                    passcodeSwitch.setChecked(true);
                    Toast.makeText(activity, "Passcode Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Enter a 4 digit PIN", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
