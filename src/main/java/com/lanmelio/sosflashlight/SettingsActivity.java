package com.lanmelio.sosflashlight;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Settings screen: the Morse time step (ms) and the pause before SOS repeats (s), stored as the
 * int preferences "TIMESTEP" and "LOOPTIME" that the main and encode screens read in onCreate.
 */
public class SettingsActivity extends AppCompatActivity {

    private EditText editTimeStep;
    private EditText editLoopTime;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editTimeStep = findViewById(R.id.editTimeStep);
        editTimeStep.setText(String.valueOf(prefs.getInt("TIMESTEP", 1200)));
        editLoopTime = findViewById(R.id.editLoopTime);
        editLoopTime.setText(String.valueOf(prefs.getInt("LOOPTIME", 1)));

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                putInt(editor, "TIMESTEP", editTimeStep);
                putInt(editor, "LOOPTIME", editLoopTime);
                editor.apply();
                finish();
            }
        });
    }

    /**
     * Stores the field's number under key; a field left empty keeps the stored value.
     */
    private void putInt(SharedPreferences.Editor editor, String key, EditText field) {
        String text = field.getText().toString();
        if (!text.isEmpty()) {
            editor.putInt(key, Integer.parseInt(text));
        }
    }
}
