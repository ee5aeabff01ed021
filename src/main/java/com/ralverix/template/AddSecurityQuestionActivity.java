package com.ralverix.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import base.ActivityBaseHelper;
import setup.ActivityInitializer;

/**
 * Asks the security question. Save stores the answer and returns it to MainActivity as "answer".
 */
public class AddSecurityQuestionActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText answerInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityBaseHelper.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_security_question);
        ActivityInitializer.initialize(this);
        answerInput = findViewById(R.id.security_answer_input);
        findViewById(R.id.security_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stored in the package-named preferences that MainActivity reads it from. An empty
        // answer goes back as "" and MainActivity switches the lock off.
        String answer = answerInput.getText().toString();
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                .putString(getString(R.string.SECURITY_QUESTION_TEXT), answer).commit();
        setResult(RESULT_OK, new Intent().putExtra("answer", answer));
        finish();
    }
}
