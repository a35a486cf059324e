/*
 * Lets the user pick one of eleven app languages and keeps the choice as a short code under the
 * key "language" in the private "Language" preferences file. On start it reads the saved code,
 * defaulting to "my", checks the matching radio button and writes the same code back. Every later
 * change in the radio group rewrites the file with the new code. The button then opens
 * HomeActivity with the banner and inter extras received here, plus Constants.api as blogLink, and
 * closes this screen.
 */
package com.cyvafen.org;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvafen.org.util.Constants;

public class Language extends AppCompatActivity {
    /**
     * Each button stands for one language code, and the if-blocks in onCreate check at most one of
     * them during start-up.
     */
    RadioButton radioButtonEnglish,radioButtonMyanmar,radioButtonArabic,radioButtonChineseSimplified,radioButtonChineseTraditional,radioButtonFrench,radioButtonHindi,radioButtonJapanese,radioButtonKorean,radioButtonRussia,radioButtonThai;
    RadioGroup radioGroup;
    SharedPreferences sharedPreferences;
    /**
     * banner and inter come from the launching intent and are passed on unchanged; blog_link is
     * read from the intent, but the button sends Constants.api instead; language holds the code
     * read from preferences.
     */
    String banner,inter,blog_link,language;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // The extras are expected to carry blogLink, banner and inter; a key that is absent gives
        // null for that field.
        Bundle bundle = getIntent().getExtras();
        blog_link = bundle.getString("blogLink");
        banner = bundle.getString("banner");
        inter = bundle.getString("inter");

        radioButtonEnglish = findViewById(R.id.radioButtonEnglish);
        radioButtonMyanmar = findViewById(R.id.radioButtonMyanmar);
        radioButtonArabic = findViewById(R.id.radioButtonArabic);
        radioButtonChineseSimplified = findViewById(R.id.radioButtonChineseSimplified);
        radioButtonChineseTraditional = findViewById(R.id.radioButtonChineseTraditional);
        radioButtonFrench = findViewById(R.id.radioButtonFrench);
        radioButtonHindi = findViewById(R.id.radioButtonHindi);
        radioButtonJapanese = findViewById(R.id.radioButtonJapanese);
        radioButtonKorean = findViewById(R.id.radioButtonKorean);
        radioButtonRussia = findViewById(R.id.radioButtonRussia);
        radioButtonThai = findViewById(R.id.radioButtonThai);
        sharedPreferences = getSharedPreferences("Language",MODE_PRIVATE);
        // With nothing stored yet the code is "my", so a first launch shows Myanmar selected and
        // saves "my".
        language = sharedPreferences.getString("language","my");

        // The eleven if-blocks compare against distinct codes, so at most one runs, and a stored
        // value matching none leaves every button unchecked and the file untouched. Each block
        // writes back the value it read, so after a first launch "my" is actually stored. These
        // checks run before the group listener is attached further down, so restoring the
        // selection does not fire it.
        if(language.equals("en")){
            radioButtonEnglish.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // clear removes every key in the "Language" file, and the editor applies it before the
            // put whatever the call order, so afterwards the file holds only "language".
            editor.clear();
            editor.putString("language","en");
            editor.apply();
        }
        if(language.equals("ar")){
            radioButtonArabic.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","ar");
            editor.apply();
        }
        if(language.equals("zh-CN")){
            radioButtonChineseSimplified.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","zh-CN");
            editor.apply();
        }
        if(language.equals("zh-TW")){
            radioButtonChineseTraditional.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","zh-TW");
            editor.apply();
        }
        if(language.equals("my")){
            radioButtonMyanmar.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","my");
            editor.apply();
        }
        if(language.equals("fr")){
            radioButtonFrench.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","fr");
            editor.apply();
        }
        if(language.equals("hi")){
            radioButtonHindi.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","hi");
            editor.apply();
        }
        if(language.equals("ja")){
            radioButtonJapanese.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","ja");
            editor.apply();
        }
        if(language.equals("ko")){
            radioButtonKorean.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","ko");
            editor.apply();
        }
        if(language.equals("ru")){
            radioButtonRussia.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","ru");
            editor.apply();
        }
        if(language.equals("th")){
            radioButtonThai.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.putString("language","th");
            editor.apply();
        }
        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity receives Constants.api as blogLink rather than the blog_link value
                // given to this screen, and finish takes the language screen off the back stack so
                // Back does not return to it.
                Intent intent = new Intent(Language.this,HomeActivity.class);
                Bundle b = new Bundle();
                b.putString("blogLink", Constants.api);
                b.putString("banner",banner);
                b.putString("inter",inter);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        });

        radioGroup = findViewById(R.id.radioGroup);
        // Fires for each user selection after start-up; every listed case clears the file and
        // stores the code for the chosen button, so the file always holds the most recent
        // selection.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cases match on view ids; an id not listed, such as the -1 a group reports when
                // its check is cleared, falls to default and changes nothing.
                switch (checkedId){
                    case R.id.radioButtonArabic:
                        // Each case uses its own editor name because all cases share one switch
                        // scope in Java.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.putString("language","ar");
                        editor.apply();
                        break;
                    case R.id.radioButtonChineseSimplified:
                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        editor1.clear();
                        editor1.putString("language","zh-CN");
                        editor1.apply();
                        break;
                    case R.id.radioButtonChineseTraditional:
                        SharedPreferences.Editor editor2 = sharedPreferences.edit();
                        editor2.clear();
                        editor2.putString("language","zh-TW");
                        editor2.apply();
                        break;
                    case R.id.radioButtonEnglish:
                        SharedPreferences.Editor editor3 = sharedPreferences.edit();
                        editor3.clear();
                        editor3.putString("language","en");
                        editor3.apply();
                        // apply updates the in-memory preferences at once, so this read returns
                        // "en" and refreshes the language field; the other cases leave the field
                        // at its start-up value.
                        language = sharedPreferences.getString("language","en");
                        break;
                    case R.id.radioButtonFrench:
                        SharedPreferences.Editor editor4 = sharedPreferences.edit();
                        editor4.clear();
                        editor4.putString("language","fr");
                        editor4.apply();
                        break;
                    case R.id.radioButtonHindi:
                        SharedPreferences.Editor editor5 = sharedPreferences.edit();
                        editor5.clear();
                        editor5.putString("language","hi");
                        editor5.apply();
                        break;
                    case R.id.radioButtonJapanese:
                        SharedPreferences.Editor editor6 = sharedPreferences.edit();
                        editor6.clear();
                        editor6.putString("language","ja");
                        editor6.apply();
                        break;
                    case R.id.radioButtonKorean:
                        SharedPreferences.Editor editor7 = sharedPreferences.edit();
                        editor7.clear();
                        editor7.putString("language","ko");
                        editor7.apply();
                        break;
                    case R.id.radioButtonMyanmar:
                        SharedPreferences.Editor editor8 = sharedPreferences.edit();
                        editor8.clear();
                        editor8.putString("language","my");
                        editor8.apply();
                        break;
                    case R.id.radioButtonRussia:
                        SharedPreferences.Editor editor9 = sharedPreferences.edit();
                        editor9.clear();
                        editor9.putString("language","ru");
                        editor9.apply();
                        break;
                    case R.id.radioButtonThai:
                        SharedPreferences.Editor editor10 = sharedPreferences.edit();
                        editor10.clear();
                        editor10.putString("language","th");
                        editor10.apply();
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
