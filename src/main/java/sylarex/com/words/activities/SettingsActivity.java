/*
 * Settings screen where the user changes nickname, email, language and country, and opens the
 * privacy policy, the friend manager and the store page. Each change runs an AsyncTask that calls
 * the words API in the background. On the UI thread the task saves the accepted value to the
 * "preference" shared preferences. The static instance and validation fields let the static
 * ChangeEmailTask and ReassignUserTask reach the screen. An email already in use leads to a
 * CodeDialog, and EMAIL is stored only when the server accepts the entered code. A language change
 * also rebuilds the activity under the new locale.
 */
package sylarex.com.words.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.network.WordsApi;
import callbacks.BaseActivity;
import sylarex.com.words.R;
import sylarex.com.words.Words;
import sylarex.com.words.datatypes.UserValidation;
import com.hbb20.CountryCodePicker;
import dialogs.CodeDialog;
import dialogs.LoadingDialog;
import dialogs.MessageDialog;
import app.util.AppUtils;
import app.util.LogException;
import app.util.ScoreStore;
import app.util.SessionFlags;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends BaseActivity {

    public EditText nicknameField;
    public EditText emailField;
    public Spinner languageSpinner;
    public Button rateButton;
    public Button privacyPolicyButton;
    public Button manageFriendsButton;
    /**
     * Server language codes, in the same order as the spinner entries, so a spinner position
     * indexes this list directly.
     */
    public ArrayList<String> languages;
    public CountryCodePicker countryPicker;
    // Skips the selection event fired when the spinner gets its initial selection
    public Boolean ignoreLanguageSelection = true;
    public TextView versionView;

    /**
     * Result of the last validateUser call: written by ChangeEmailTask in the background, read in
     * its onPostExecute and again in the code dialog's onMatch.
     */
    public static UserValidation validation;
    /**
     * Set in every onCreate so the static tasks reach the current screen; after recreate it points
     * to the new instance.
     */
    public static SettingsActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        instance = this;

        nicknameField = (EditText) findViewById(R.id.etNickname);
        languageSpinner = (Spinner) findViewById(R.id.spLangs);
        rateButton = (Button) findViewById(R.id.bRateApp);
        privacyPolicyButton = (Button) findViewById(R.id.bPrivacyPolicy);
        versionView = (TextView) findViewById(R.id.tvVersion);
        manageFriendsButton = (Button) findViewById(R.id.bManageFriends);
        emailField = findViewById(R.id.etEmail);
        emailField.setText(ScoreStore.getEmail());
        countryPicker = (CountryCodePicker) findViewById(R.id.ccp);
        // The saved country code, or empty when none was stored, becomes the picker's default, and
        // resetToDefaultCountry then displays it.
        String countryCode = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("COUNTRY", "");
        countryPicker.setDefaultCountryUsingNameCode(countryCode);
        countryPicker.resetToDefaultCountry();

        (new LoadLanguagesTask()).execute();

        // The email notice appears at most once: only when no email is stored and EMAIL_WARNING is
        // unset, and the flag is saved before the dialog is shown.
        if (AppUtils.isEmpty(ScoreStore.getEmail()) && !Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("EMAIL_WARNING", false)) {

            SharedPreferences.Editor editor =  Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
            editor.putBoolean("EMAIL_WARNING", true);
            editor.apply();

            String message = getString(R.string.email_notice);
            String buttonText = getString(R.string.understand);

            try {
                MessageDialog dialog = new MessageDialog();
                dialog.message = message;
                dialog.listener = new MessageDialog.Listener() {
                    public void onDismiss() {}
                };
                dialog.buttonText = buttonText;
                dialog.show(getSupportFragmentManager(), "");
            } catch(IllegalStateException e) {
                AppUtils.showToast(this, message);
                e8.f_2.a().b(new LogException("show message dialog", e));
            }
        }

        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            public void onCountrySelected() {
                // Every picker change is sent to the server; UpdateCountryTask stores the code
                // locally only when the request succeeds.
                String countryCode = countryPicker.getSelectedCountryNameCode();
                (new UpdateCountryTask()).execute(countryCode);
            }
        });

        privacyPolicyButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy_policy.html"));
                startActivity(browserIntent);
            }
        });

        manageFriendsButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                Intent intent = new Intent(getBaseContext(), ManageFriendsActivity.class);
                startActivity(intent);
            }
        });

        // If the package info cannot be read, the version text is simply left unset.
        try {

            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(versionName);

        } catch (Exception e) { }

        emailField.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
                // Only the Done action acts; returning false leaves the event to the editor's
                // default handling.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {

                    String candidateEmail = emailField.getText().toString().trim();
                    // An unchanged address only drops focus and sends nothing.
                    if (ScoreStore.getEmail().compareTo(candidateEmail) != 0) {

                        if(!candidateEmail.matches("[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+")){
                            AppUtils.showMessageDialog(SettingsActivity.this, "invalid email", null);
                        } else {
                            (new ChangeEmailTask()).execute(candidateEmail);
                        }

                    } else {
                        emailField.clearFocus();
                    }
                }
                return false;
            }
        });

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection event after the adapter is set is the programmatic initial
                // one; the flag swallows it and is then cleared, so only later user picks send
                // UpdateLanguageTask.
                if (!ignoreLanguageSelection) {
                    String language = languages.get(position);
                    (new UpdateLanguageTask()).execute(language);
                }
                ignoreLanguageSelection = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        nicknameField.setText(ScoreStore.getNickname());
        nicknameField.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
                // Sent on Done even when unchanged; focus is cleared at once, before the request
                // finishes.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {

                    (new UpdateNicknameTask()).execute(v.getText().toString());
                    nicknameField.clearFocus();
                }
                return false;
            }
        });

        rateButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
                // The market: link opens the store app in its own document task that is not kept
                // in the history; if no app handles market: links, the web store page opens
                // instead.
                appStoreIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                );

                try {
                    startActivity(appStoreIntent);
                } catch (ActivityNotFoundException e) {
                    Intent webStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(webStoreIntent);
                }
            }
        });
    }

    public final class LoadLanguagesTask extends AsyncTask<Void,Void, Void> {
        public Exception error;

        @Override
        public final Void doInBackground(Void... result) {

            try {
                // Fills the shared languages field that the spinner listener indexes by position.
                languages = WordsApi.gson.fromJson(WordsApi.executeGet("/api/words/languages"), WordsApi.stringListType.getType());
            } catch(Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            if (error == null) {

                ArrayList<String> languageNames = new ArrayList<>();
                Resources resources = getResources();

                String language = ScoreStore.getLanguage();
                // Stays 0, the first entry, when the stored language is not among the server's
                // codes.
                int selection = 0;

                int index = 0;
                for(String code : languages) {
                    if (code.compareTo(language) == 0) {
                        selection = index;
                    }
                    // The display name comes from a string resource named after the code; id 0
                    // means no such resource, so a code such as xx with no resource is shown as
                    // the raw text "xx".
                    int id = resources.getIdentifier(code, "string", getPackageName());
                    languageNames.add(id != 0 ? getString(id) : code);
                    index++;
                }

                // The same item layout serves both the closed spinner and its drop-down list.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_lang, languageNames);
                adapter.setDropDownViewResource(R.layout.item_spinner_lang);
                languageSpinner.setAdapter(adapter);
                // This selection is reported to the spinner listener, where
                // ignoreLanguageSelection keeps it from sending an update.
                languageSpinner.setSelection(selection);
            } else {
                AppUtils.showMessageDialog(SettingsActivity.this, error.getMessage(), new MessageDialog.Listener() {
                    public void onDismiss() {}
                });
            }
        }
    }

    public final class UpdateLanguageTask extends AsyncTask<String,Void, Void> {
        public String language = "";
        public Exception error;

        @Override
        public final Void doInBackground(String... params) {

            try {
                // Kept in a field so onPostExecute can save it and build the locale from it.
                language = params[0];
                WordsApi.executeGet("/api/words/setLanguage?lang="+language);
            } catch(Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            if (error == null) {

                // Only after the server accepts the language is it saved, set as the default
                // locale and applied to this activity's resources.
                SharedPreferences.Editor editor =  Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
                editor.putString("LANGUAGE", language);
                editor.apply();

                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                ignoreLanguageSelection = true;
                // recreate rebuilds the activity so its layout is inflated again with the new
                // locale's strings.
                recreate();

                // recreateRequested is set after each successful language, nickname or email
                // change in this screen, but not after a country change.
                SessionFlags.recreateRequested = true;

            } else {
                AppUtils.showMessageDialog(SettingsActivity.this, error.getMessage(), new MessageDialog.Listener() {
                    public void onDismiss() {}
                });
            }
        }
    }

    public final class UpdateNicknameTask extends AsyncTask<String,Void, Void> {
        public String nickname = "";
        public Exception error;

        @Override
        public final Void doInBackground(String... result) {

            try {
                nickname = result[0];
                // The nickname is free text, so it is URL-encoded; the language, friend and
                // country values elsewhere are appended unencoded.
                WordsApi.executeGet("/api/words/updateNickName?name="+ URLEncoder.encode(nickname));
            } catch(Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            if (error == null) {

                SharedPreferences.Editor editor =  Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
                editor.putString("NICKNAME", nickname);
                editor.apply();

                SessionFlags.recreateRequested = true;
            } else {
                // Errors are shown on the static instance, the screen set by the latest onCreate.
                AppUtils.showMessageDialog(SettingsActivity.instance, error.getMessage(), new MessageDialog.Listener() {
                    public void onDismiss() {}
                });
            }
        }
    }

    public final class UpdateCountryTask extends AsyncTask<String,Void, Void> {
        public Exception error;

        @Override
        public final Void doInBackground(String... result) {

            try {
                String country = result[0];
                WordsApi.executeGet("/api/profile/updateCountry?country="+country);
                // Saved locally only when the request did not throw, and from the background
                // thread rather than in onPostExecute.
                ScoreStore.setCountry(country);

            } catch(Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            // Success needs no UI work; only a failure is shown.
            if (error != null) {
                AppUtils.showMessageDialog(SettingsActivity.instance, error.getMessage(), new MessageDialog.Listener() {
                    public void onDismiss() {}
                });
            }
        }
    }

    /**
     * Static, so it reaches the screen only through instance; it asks the server whether the new
     * email already belongs to a user and either saves it or starts the code check.
     */
    public static final class ChangeEmailTask extends AsyncTask<String, Void, Void> {
        public String nickname = "", email = "";
        public LoadingDialog progressDialog;
        public Exception error;

        @Override
        public final void onPreExecute() {
            // Shown on instance and dismissed first in onPostExecute, on success and on failure
            // alike.
            progressDialog = AppUtils.showDialog(instance, "wait");
        }

        @Override
        public final Void doInBackground(String... result) {

            try {
                nickname = ScoreStore.getNickname();
                email = result[0];
                // The stored nickname and avatar are sent with the new email; AVATAR defaults to
                // lion when unset.
                String avatar = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("AVATAR", "lion");
                validation = WordsApi.validateUser(nickname, email, avatar);

            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {
            progressDialog.dismiss();

            if (error == null) {

                // An email that validation does not report as existing is saved at once; an
                // existing one needs a code entered in CodeDialog.
                if (!validation.getAlreadyExists()) {

                    SharedPreferences.Editor editor = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
                    editor.putString("EMAIL", email);
                    editor.apply();

                    instance.emailField.clearFocus();

                    SessionFlags.recreateRequested = true;

                } else {
                    final CodeDialog codeDialog = new CodeDialog();
                    codeDialog.listener = new CodeDialog.Listener() {
                        // The server checks the code the user typed; EMAIL is stored only once it accepts it.
                        public void onMatch(String code) {
                            ReassignUserTask task = new ReassignUserTask();
                            task.codeDialog = codeDialog;
                            // Argument order is code, old user id as text, nickname, email,
                            // matching the indexes ReassignUserTask reads.
                            task.execute(code, validation.getOldUserId() + "", nickname, email);
                        }

                        public void onCancel() {
                        }
                    };
                    codeDialog.show(instance.getSupportFragmentManager(), null);
                }

            } else {
                AppUtils.showMessageDialog(SettingsActivity.instance, error.getMessage(), null);
            }
        }
    }

    public static final class ReassignUserTask extends AsyncTask<String, Void, Void> {
        public String nickname = "", email = "";
        public CodeDialog codeDialog;
        public boolean accepted;
        public Exception error;

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final Void doInBackground(String... result) {

            try {
                // Concatenating with an empty string turns a null argument into the text "null"
                // instead of throwing.
                String code = result[0] + "";
                String oldUserId = result[1] + "";
                nickname = result[2];
                email = result[3];
                // The trimmed response counts as accepted only if it equals true, ignoring case:
                // "TRUE\n" gives true, while "ok" or an empty body gives false.
                accepted = Boolean.parseBoolean(WordsApi.executeGet("/api/words/reassignUser?code=" + URLEncoder.encode(code) + "&oldUserId=" + oldUserId + "&nickname=" + URLEncoder.encode(nickname)).trim());

            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void nothing) {

            // A rejected code keeps the dialog open and shows its error text so the user can
            // retry; an accepted code closes it and saves EMAIL; a failed request shows the error
            // through the application context.
            if (error == null && !accepted) {
                codeDialog.errorView.setVisibility(View.VISIBLE);
            } else if (error == null) {
                codeDialog.dismiss();

                SharedPreferences.Editor editor = Words.appContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
                editor.putString("EMAIL", email);
                editor.apply();

                instance.emailField.clearFocus();

                SessionFlags.recreateRequested = true;

            } else {
                AppUtils.showError(Words.appContext, error);
            }
        }
    }
}
