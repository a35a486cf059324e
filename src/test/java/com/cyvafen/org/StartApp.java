package com.cyvafen.org;

import android.app.Activity;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: runs the manifest's launcher against the stand-in site and prints
 * what the screens show, pressing the language screen's button as a user would.
 */
public class StartApp extends SiteTest {
    @Test
    public void run() throws Exception {
        Activity launcher = launch();
        Language language = start(Language.class, next(launcher, Language.class));
        System.out.println("== Language screen");
        RadioGroup group = language.findViewById(R.id.radioGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            System.out.println((button.isChecked() ? " (x) " : " ( ) ") + button.getText());
        }
        language.findViewById(R.id.button).performClick();
        HomeActivity home = start(HomeActivity.class, next(language, HomeActivity.class));
        System.out.println("== Exam years");
        GridView years = home.findViewById(R.id.lv);
        for (int i = 0; i < years.getChildCount(); i++) {
            System.out.println(" " + ((TextView) years.getChildAt(i).findViewById(R.id.tvItemText)).getText());
        }
    }
}
