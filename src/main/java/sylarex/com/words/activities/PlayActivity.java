/*
 * Runs one timed word-guessing game. It reads a WordsGame from the PARAM_GAME JSON extra, shows
 * one definition per letter from a to z with k skipped, and checks typed or spoken answers against
 * the word and its synonyms. Answers go from the Try, Pass and Reveal buttons through
 * recordAnswer, which marks the letter tile and the definition; showResult then waits 400 ms and
 * calls nextQuestion, which moves to the next letter still in Pass status. The activity's public
 * counters and the definitions' statuses are the shared state these methods read and update, and
 * the static instance field lets ConfirmQuitDialog reach the running timer. The game ends through
 * finishGame when the timer runs out, when 25 letters have been answered, or when another round is
 * declined.
 */
package sylarex.com.words.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callbacks.BaseActivity;
import callbacks.KeyboardVisibilityListener;
import callbacks.PermissionResultListener;

import sylarex.com.words.R;
import sylarex.com.words.Words;
import sylarex.com.words.datatypes.AnswerStatus;
import sylarex.com.words.datatypes.GameStats;
import sylarex.com.words.datatypes.WordDefinition;
import sylarex.com.words.datatypes.WordsGame;

import com.google.android.material.button.MaterialButton;

import dialogs.BaseDialogFragment;
import dialogs.ConfirmDialog;
import dialogs.MessageDialog;

import app.network.WordsApi;

import app.util.AppUtils;
import app.util.DebugFlags;
import app.util.InterstitialAdManager;
import app.util.LogException;
import app.util.ResultCallback;
import app.util.ScoreStore;

import java.util.ArrayList;
import java.util.Map;

/**
 * Main game activity where player answers questions
 */
public class PlayActivity extends BaseActivity implements PermissionResultListener {

    /**
     * Set in onCreate; ConfirmQuitDialog reads it to cancel this activity's timer, so it must
     * point to the running game before that dialog's OK button is pressed.
     */
    public static PlayActivity instance = null;
    /**
     * Reveals used in this game; both the reveal button and nextQuestion allow at most 5.
     */
    public int revealCount = 0;
    /**
     * Letters marked Correct or Failed; nextQuestion finishes the game when this reaches 25, one
     * per letter a to z without k.
     */
    public int answeredCount = 0;
    public int correctCount = 0;
    public int wrongCount = 0;
    /**
     * Turn limit for the current round: 50 at first, then reset to 25 by showAnotherRoundDialog.
     */
    public int maxTurns = 50;
    /**
     * Starts at 1 because onCreate shows letter a without going through nextQuestion, which is
     * where turns are counted.
     */
    public int turnCount = 1;
    /**
     * Letter of the question on screen and the key into game.getDefinitions(); nextQuestion moves
     * it and never leaves it on k.
     */
    public Character currentLetter;
    public TextView correctView;
    public WordsGame game;
    public TextView questionView;
    public TextView startsWithView;
    public Button tryButton;
    public EditText answerInput;
    public Button revealButton;
    public TextView timeLeftView;
    public TextView coinsView;
    public TextView resultView;
    public Button passButton;
    public MaterialButton soundButton;
    public CountDownTimer timer;
    /**
     * Seconds left at the last timer tick; finishGame subtracts it from game.getSeconds() to get
     * the time taken.
     */
    public int timeLeft;
    /**
     * Checked before every sound effect and flipped by the sound button.
     */
    public Boolean soundEnabled=true;
    /**
     * True when the game carries a non-zero challenge id; it changes back-button handling and
     * starts ChallengeCheckTask.
     */
    public boolean isChallenge = false;
    public Button speakButton;
    /**
     * Created only in setupSpeechRecognizer, so it stays null while RECORD_AUDIO is not granted.
     */
    public SpeechRecognizer speechRecognizer;

    @Override
    public void onBackPressed() {
        // Ordinary games ask through ConfirmQuitDialog, which cancels the timer and goes home
        // without saving stats; challenges use a ConfirmDialog that also saves stats before
        // leaving.
        if (!isChallenge) {
            ConfirmQuitDialog dialog = new ConfirmQuitDialog();
            dialog.show(getSupportFragmentManager(), "");
        } else {
            ConfirmDialog cd = new ConfirmDialog();
            String message = getString(R.string.abort_challenge);
            ConfirmDialog.Listener listener = new ConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    timer.cancel();
                    saveGameStats();
                    AppUtils.openHome(getBaseContext());
                }

                @Override
                public void onCancel() {

                }
            };
            cd.message = message;
            cd.listener = listener;
            // If the dialog cannot be shown, the confirm action runs at once: the timer is
            // cancelled, stats are saved and home is opened.
            try {
                cd.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                timer.cancel();
                saveGameStats();
                AppUtils.openHome(getBaseContext());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        instance = this;

        coinsView = findViewById(R.id.tvCoinsCount);
        timeLeftView = findViewById(R.id.tvTimeLeft);
        questionView = findViewById(R.id.tvQuestion);
        startsWithView = findViewById(R.id.tvStartsWith);
        correctView = findViewById(R.id.tvCorrectCount);
        tryButton = findViewById(R.id.bTry);
        revealButton = findViewById(R.id.bReveal);
        passButton = findViewById(R.id.bPass);
        soundButton = findViewById(R.id.bToggleSound);
        answerInput = findViewById(R.id.etAnswer);
        speakButton= findViewById(R.id.bSpeak);
        resultView = findViewById(R.id.tvResult);
        resultView.setVisibility(View.INVISIBLE);
        // The coin balance comes from ScoreStore; the reveal button spends coins and keeps this
        // label in step.
        coinsView.setText(""+ScoreStore.getCoinCount());

        String gameJson = getIntent().getStringExtra("PARAM_GAME");

        // Everything later in the activity reads this game; its definitions map is keyed by
        // lowercase letter.
        this.game = (WordsGame) new WordsGame().fromJson(gameJson);

        if (game.getChallengeId() != 0) {
            isChallenge = true;
        }

        correctView.setText(getString(R.string.correct) + " " + String.valueOf(correctCount));

        // The first child of the content frame is the layout's root; the listener watches its
        // global layout changes to track the soft keyboard.
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(activityRootView, this));

        // The countdown starts as soon as the activity is created and ticks each second; reaching
        // zero ends the game with timeout true.
        this.timer = new CountDownTimer(game.getSeconds() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = (int) (millisUntilFinished / 1000);
                int minutes = timeLeft / 60;
                int seconds = timeLeft % 60;
                // Example: 125000 ms left gives timeLeft 125, minutes 2 and seconds 5, shown as
                // 02:05; seconds under 10 get a leading zero.
                timeLeftView.setText("0" + minutes + ":" + (seconds > 9 ? String.valueOf(seconds) : "0" + seconds));
            }

            @Override
            public void onFinish() {
                finishGame(true);
            }
        }.start();

        // The shared InterstitialAdManager is wrapped in a ResultCallback and passed, with a
        // request and one of two id strings chosen by DebugFlags.enabled, to the call below.
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        h4.e_2.a_2 adRequestBuilder = new h4.e_2.a_2();
        h4.e_2 adRequest = new h4.e_2(adRequestBuilder);
        r4.a_2.b(this,
                DebugFlags.enabled ? "ca-app-pub-3940256099942544/1033173712"
                : "ca-app-pub-0000000000000000/0000000000", adRequest, new ResultCallback(manager));

        // Only challenges are checked with the server; the result is handled on the UI thread in
        // ChallengeCheckTask.onPostExecute.
        if (isChallenge) {
            ChallengeCheckTask task = new ChallengeCheckTask();
            task.execute(new String[0]);
        }

        // Request code 1 is what onRequestPermissionsResult matches; until the permission is
        // granted there is no recognizer and the speak button has no click listener.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.RECORD_AUDIO;
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            setupSpeechRecognizer();
        }

        // Every definition starts as Pass, which nextQuestion treats as still to be asked; letters
        // later marked Correct or Failed are skipped.
        for (Map.Entry<Character, WordDefinition> entry : game.getDefinitions().entrySet()) {
            entry.getValue().setStatus(AnswerStatus.Pass);
        }

        // The first question is set up here rather than by nextQuestion, and its label always uses
        // starts with.
        this.currentLetter = 'a';

        startsWithView.setText(getString(R.string.starts_with) + " " + currentLetter.toString().toUpperCase());
        WordDefinition firstDefinition = game.getDefinitions().get(currentLetter);
        questionView.setText(firstDefinition.getDefinition().trim());

        // The keyboard's Done action submits like the Try button and consumes the event; other
        // actions are left unhandled.
        answerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled=false;
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    isHandled=true;
                    tryButton.callOnClick();
                }
                return isHandled;
            }
        });

        tryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Answers are lowercased and trimmed before comparing; an empty answer does
                // nothing.
                String answer = answerInput.getText().toString().toLowerCase().trim();
                if (answer.length() > 0) {
                    WordDefinition currentDefinition = game.getDefinitions().get(currentLetter);
                    Boolean isSynonim = false;
                    // An exact match with the word as stored counts as correct, as does a
                    // case-insensitive match with any synonym.
                    if (currentDefinition.getWord().compareTo(answer) == 0) {
                        isSynonim = true;
                    } else {
                        for (String synonim : currentDefinition.getSynonyms()) {
                            String defWord = synonim.toLowerCase();
                            if (defWord.compareTo(answer) == 0) {
                                isSynonim = true;
                                break;
                            }
                        }
                    }

                    if (isSynonim) {
                        recordAnswer(PlayActivity.this, AnswerStatus.Correct, answer);
                    } else {

                        // Near-miss check against the main word only: the lengths may differ by at
                        // most one, and at most one position may differ over the shorter length.
                        Boolean misSpell = false;
                        String wordToCheck = currentDefinition.getWord();

                        if (answer.equals(wordToCheck)) {
                            misSpell = true;
                        } else {
                            int maxMisSpell = 1;

                            // Example: cas against casa differs in length by 1 with no differing
                            // position in the first 3 characters, so it is a near miss; cxxa
                            // against casa differs at two positions and is recorded as Failed.
                            int lendiff = Math.abs(answer.length() - wordToCheck.length());
                            if (lendiff <= maxMisSpell) {
                                int minLen = Math.min(answer.length(), wordToCheck.length());
                                int currentMils = 0;
                                misSpell = true;
                                // The comparison is by position, so one letter inserted early in
                                // the answer shifts the rest and usually counts as several
                                // differences.
                                for (int i = 0; i < minLen; i++) {
                                    if (answer.charAt(i) != wordToCheck.charAt(i)) {
                                        currentMils++;
                                    }

                                    if (currentMils > maxMisSpell) {
                                        misSpell = false;
                                        break;
                                    }
                                }
                            }
                        }

                        // A near miss is not recorded here; FixWordDialog shows the right word,
                        // and its Yes and No buttons are handled by CorrectAnswerClickListener and
                        // WrongAnswerClickListener.
                        if (misSpell) {
                            String rightword = currentDefinition.getWord();
                            FixWordDialog dialog = new FixWordDialog();
                            dialog.activity = PlayActivity.this;
                            Bundle args = new Bundle();
                            args.putString("USER_ANSWER", answer);
                            args.putString("RIGHT_ANSWER", rightword);
                            dialog.setArguments(args);
                            dialog.show(getSupportFragmentManager(), "");
                        } else {
                            recordAnswer(PlayActivity.this, AnswerStatus.Failed, answer);
                        }

                    }

                }
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The glyph is chosen from the state before the flip below.
                if(soundEnabled)
                    soundButton.setText("\uF026");
                else
                    soundButton.setText("\uF028");

                soundEnabled=!soundEnabled;
            }
        });

        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass leaves the definition in Pass status, so the letter comes round again on a
                // later lap.
                if(soundEnabled)
                    AppUtils.playSound(getBaseContext(),R.raw.skip);

                recordAnswer(PlayActivity.this, AnswerStatus.Pass, "");
            }
        });

        revealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A reveal needs at least one coin and fewer than 5 reveals this game; it costs
                // one coin, which is saved at once.
                int coins = ScoreStore.getCoinCount();//get user coins
                if (coins > 0) {
                    if (revealCount < 5) {
                        coins--;

                        if(soundEnabled)
                            AppUtils.playSound(PlayActivity.this,R.raw.reveal);

                        WordDefinition wordDefinition = game.getDefinitions().get(currentLetter);
                        // Reveal only fills in the word; the player still has to press Try for it
                        // to be scored.
                        answerInput.setText(wordDefinition.getWord());
                        wordDefinition.setAnswer(wordDefinition.getWord());
                        //save coins amount
                        ScoreStore.setCoinCount(coins);
                        coinsView.setText(""+coins);
                        revealCount++;
                    }
                }

                // The button is disabled after every press, whether or not a reveal happened;
                // nextQuestion enables it again when coins and reveals allow.
                setRevealEnabled(false);
            }
        });

        if (ScoreStore.getCoinCount() == 0)
            setRevealEnabled(false);
    }

    /**
     * Another round allows 25 more turns, counted from 0.
     */
    public void showAnotherRoundDialog() {
        // The reset happens before the dialog is shown, so nextQuestion on confirm sees turnCount
        // below maxTurns and does not ask again straight away.
        turnCount = 0;
        maxTurns = 25;

        ConfirmDialog cd = new ConfirmDialog();
        String message = getString(R.string.another_round);
        ConfirmDialog.Listener listener = new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                nextQuestion();
            }

            @Override
            public void onCancel() {
                finishGame(false);
            }
        };
        cd.message = message;
        cd.listener = listener;
        // If the dialog cannot be shown, play continues with the next question.
        try {
            cd.show(getSupportFragmentManager(),null);
        } catch (Exception e) {
            nextQuestion();
        }
    }

    /**
     * NextQuestion to user
     */
    public void nextQuestion() {

        try {
            // Buttons disabled by showResult or by a reveal are restored here; reveal comes back
            // only while coins remain and fewer than 5 reveals are used.
            Boolean canReveal = (ScoreStore.getCoinCount() > 0) && (revealCount < 5);
            setRevealEnabled(canReveal);

            passButton.setEnabled(true);
            tryButton.setEnabled(true);

            resultView.setVisibility(View.INVISIBLE);

            // Example: with maxTurns 50 and 20 letters answered, turn 50 opens the another-round
            // dialog; once answeredCount reaches 25 the game finishes without a timeout.
            if (turnCount >= maxTurns && answeredCount < 25) {
                showAnotherRoundDialog();
                return;
            } else if (answeredCount == 25) {
                finishGame(false);
                return;
            }

            turnCount++;

            // Moves to the next letter, skipping k and wrapping from z back to a, so one lap
            // covers 25 letters.
            if (currentLetter < 'z') {
                currentLetter = (char) (currentLetter + 1);


                if (currentLetter == 'k') {
                    currentLetter = (char) (currentLetter + 1);
                }

            } else {
                currentLetter = 'a';
            }

            if (answeredCount < 25) {

                WordDefinition currentDefinition = game.getDefinitions().get(currentLetter);
                // Walks past letters already Correct or Failed; each step counts a turn except
                // landing on k, which is skipped in the same step. Example: from j with l already
                // answered, the letter goes from j to l above and then to m here, with one extra
                // turn.
                while (currentDefinition.getStatus() != AnswerStatus.Pass) {

                    currentLetter = currentLetter < 'z' ? (char) (currentLetter + 1) : 'a';

                    if (currentLetter == 'k') {
                        currentLetter = (char) (currentLetter + 1);
                    } else {
                        turnCount++;
                    }

                    // Running out of turns while skipping answered letters also offers another
                    // round.
                    if (turnCount >= maxTurns) {
                        showAnotherRoundDialog();
                        return;
                    }
                    currentDefinition = game.getDefinitions().get(currentLetter);
                }

                currentDefinition = game.getDefinitions().get(currentLetter);

                String synonims = " Sinonimos ";
                for(String syn:currentDefinition.getSynonyms()) {
                    synonims += " "+syn;
                }

                questionView.setText(currentDefinition.getDefinition().trim().toLowerCase());

                // The label says starts with only when the word's first character is the current
                // letter, otherwise contains.
                if(currentLetter==currentDefinition.getWord().charAt(0))
                    startsWithView.setText(getString(R.string.starts_with) + " " + currentLetter.toString().toUpperCase());
                else
                    startsWithView.setText(getString(R.string.contains) + " " + currentLetter.toString().toUpperCase());

            } else if (turnCount >= maxTurns) {
                showAnotherRoundDialog();
                return;
            }
        }catch(Exception e){
            // A failure while advancing is wrapped in a LogException carrying the letter and the
            // definitions count and passed to the call below; the player is sent home once the
            // message dialog is dismissed.
            Exception ex = new LogException("character "+currentLetter+" defs count "+game.getDefinitions().size(),e);
            e8.f_2.a().b(ex);

            AppUtils.showMessageDialog(this, "Ocurrió un error, intente nuevamente", new MessageDialog.Listener() {
                @Override
                public void onDismiss() {
                    AppUtils.openHome(PlayActivity.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The recognizer exists only where RECORD_AUDIO was granted; destroying it releases its service.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    public void setupSpeechRecognizer() {
        // Builds a free-form recognition intent once and reuses it for every press of the speak
        // button.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // The stored language picks the recognizer locale: es, pt and fr map to es-ES, pt-BR and
        // fr-FR; en and any other value use en-US.
        String lang="en-US";
        String storedLang= ScoreStore.getLanguage();
        if(storedLang.compareTo("es")==0)
            lang="es-ES";
        else if(storedLang.compareTo("en")==0)
            lang="en-US";
        else if(storedLang.compareTo("pt")==0)
            lang="pt-BR";
        else if(storedLang.compareTo("fr")==0)
            lang="fr-FR";

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);

        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                // The speak button turns green while the recognizer is ready and returns to its
                // normal color on end of speech, on error or with results.
                speakButton.setBackgroundColor(getResources().getColor(R.color.green));
            }

            @Override
            public void onBeginningOfSpeech() {
                // Starting to speak clears any typed answer and shows a hint.
                answerInput.setText("");
                answerInput.setHint("Listening...");
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
                speakButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            @Override
            public void onError(int error) {
                speakButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            @Override
            public void onResults(Bundle results) {
                speakButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first match is used; it is placed in the answer field and is not scored
                // until Try is pressed.
                answerInput.setText(matches.get(0));
            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure to start listening is logged as a LogException and shown as a
                    // toast instead of being thrown.
                    speechRecognizer.startListening(intent);
                } catch (Exception e) {
                    Exception ex = new LogException("error star listening",e);
                    e8.f_2.a().b(ex);
                    AppUtils.showToast(PlayActivity.this,"occurió un error inesperado");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the RECORD_AUDIO request from onCreate; the permission and result
        // arrays are read in step, and the recognizer is set up only on a grant.
        if (requestCode == 1) {

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int res = grantResults[i];
                if (permission.equals(Manifest.permission.RECORD_AUDIO)
                        && res == PackageManager.PERMISSION_GRANTED) {
                    setupSpeechRecognizer();
                }
            }
        }
    }

    /**
     * Sends stats that carry only the challenge id; StatsSaveCallback shows a toast if the upload
     * fails. This is called when a challenge is abandoned.
     */
    public void saveGameStats() {
        GameStats stats = new GameStats();
        stats.setChallengeId(game.getChallengeId());
        WordsApi.updateGameStats(getBaseContext(), stats, new StatsSaveCallback());
    }

    public void finishGame(Boolean timeout) {
        // The timer is stopped first so a later onFinish cannot end the game a second time.
        timer.cancel();

        Bundle args = new Bundle();
        args.putBoolean("GAME_FINISH_TIMEOUT", timeout);
        args.putString("PARAM_GAME", game.toJson());
        GameStats currentStats = new GameStats();
        currentStats.setChallengeId(game.getChallengeId());
        currentStats.setGameId(game.getId());
        currentStats.setCorrectAnswers(correctCount);
        currentStats.setWrongAnswers(wrongCount);
        // Time taken is the game length minus the seconds left at the last tick; example: a
        // 300-second game ended with 120 seconds left records 180.
        currentStats.setTimeTaken(game.getSeconds() - timeLeft);
        args.putString("PARAM_GAME_STATS", currentStats.toJson());

        Intent intent = null;
        // A timeout or a full 25 correct shows GameFinishedDialog; any other ending, or a dialog
        // that throws IllegalStateException when shown, goes straight to GameFinishedActivity.
        if (timeout || correctCount == 25) {
            try {
                GameFinishedDialog dialog = new GameFinishedDialog();
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "");
                return;
            } catch (IllegalStateException e) {
                intent = new Intent(this, GameFinishedActivity.class);
            }
        } else {
            intent = new Intent(this, GameFinishedActivity.class);
        }

        intent.putExtras(args);
        // NEW_TASK with CLEAR_TASK removes this activity from the back stack, so Back cannot
        // return to a finished game.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void setRevealEnabled(Boolean enabled) {
        revealButton.setEnabled(enabled);
        if (enabled) {
            revealButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else {
            revealButton.setBackgroundColor(getResources().getColor(R.color.browser_actions_title_color));
        }
    }

    /**
     * Records user answer
     * @param activity The playing activity
     * @param status Answer status
     * @param answer The answer
     */
    public static void recordAnswer(PlayActivity activity, AnswerStatus status, String answer) {

        // Works on the question at activity.currentLetter, so it must be called before
        // nextQuestion moves the letter.
        WordDefinition currentDefinition = activity.game.getDefinitions().get(activity.currentLetter);
        // Tile ids run letter1 to letter25 in alphabet order without k. Example: c gives 3 and
        // letter3; m gives 13, minus 1 for the skipped k, so letter12; z gives letter25.
        int letterIndex = activity.currentLetter - 'a' + 1;
        if (activity.currentLetter >= 'k') {
            letterIndex -= 1;
        }
        // The tile is looked up by resource name; a Pass leaves its background unchanged.
        int rid = activity.getResources().getIdentifier("letter" + String.valueOf(letterIndex), "id", activity.getBaseContext().getPackageName());
        View letterView = activity.findViewById(rid);

        if (status == AnswerStatus.Correct) {
            letterView.setBackground(activity.getResources().getDrawable(R.drawable.letter_ok));
        } else if (status == AnswerStatus.Failed) {
            letterView.setBackground(activity.getResources().getDrawable(R.drawable.letter_nok));
        }

        activity.answerInput.setText("");

        // Correct and Failed both count as answered and reach nextQuestion only after showResult's
        // delay; Pass goes there at once without changing any counter.
        if (status == AnswerStatus.Correct) {//right answer

            currentDefinition.setStatus(AnswerStatus.Correct);
            currentDefinition.setAnswer(currentDefinition.getWord());
            activity.correctCount++;
            activity.correctView.setText(activity.getString(R.string.correct)+" "+String.valueOf(activity.correctCount));

            activity.showResult(true,"");

            activity.resultView.setText(activity.getString(R.string.ans_correct));
            activity.answeredCount++;

        } else if(status==AnswerStatus.Failed){

            activity.wrongCount++;
            activity.answeredCount++;
            currentDefinition.setStatus(AnswerStatus.Failed);
            currentDefinition.setAnswer(answer);

            // On a wrong answer the right word is passed so showResult can display it.
            activity.showResult(false, activity.game.getDefinitions().get(activity.currentLetter).getWord());
        }else{
            activity.nextQuestion();
        }
    }

    @SuppressLint("ValidFragment")
    public static class GameFinishedDialog extends BaseDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The arguments come from finishGame; the completed message is shown only for 25
            // correct answers.
            Boolean timeOut = getArguments().getBoolean("GAME_FINISH_TIMEOUT");
            String statsJson = getArguments().getString("PARAM_GAME_STATS");
            GameStats stats = (GameStats) new GameStats().fromJson(statsJson);

            View root = inflater.inflate(R.layout.dialog_game_finished, container);
            MaterialButton okButton = root.findViewById(R.id.bOk);
            TextView msg= root.findViewById(R.id.tvMsg);

            int msgId=R.string.game_end;
            if(stats.getCorrectAnswers()==25)
                msgId=R.string.game_completed;

            msg.setText(msgId);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            // OK passes the same game and stats JSON on to GameFinishedActivity and clears the
            // task.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    Intent intent = new Intent(requireActivity(), GameFinishedActivity.class);
                    intent.putExtra("PARAM_GAME", getArguments().getString("PARAM_GAME"));
                    intent.putExtra("PARAM_GAME_STATS", getArguments().getString("PARAM_GAME_STATS"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            // Not cancelable, so the dialog is left only through OK.
            setCancelable(false);
            return root;
        }
    }

    public static class ConfirmQuitDialog extends BaseDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.dialog_confirm_quit_game, container);
            MaterialButton okButton = root.findViewById(R.id.bOk);
            MaterialButton cancelButton = root.findViewById(R.id.bCancel);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // Uses the static instance to stop the countdown before going home; no stats
                    // are saved on this path.
                    PlayActivity.instance.timer.cancel();
                    Intent intent = new Intent(requireActivity(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            setCancelable(false);
            return root;
        }
    }

    /**
     * Dialog for fixing misspelled words
     */
    public static class FixWordDialog extends BaseDialogFragment {

        /**
         * Set by the Try handler before show; the answer listeners receive this dialog and can
         * reach the activity through this public field.
         */
        public PlayActivity activity;
        public View view;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The view is inflated here and kept in a field because onCreateView returns the same
            // instance.
            view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_fix_word, null);
            TextView rightWordView = view.findViewById(R.id.tvRightAnswer);
            // Only RIGHT_ANSWER is displayed; USER_ANSWER is not read here.
            rightWordView.setText(getArguments().getString("RIGHT_ANSWER"));

            MaterialButton bYes = (MaterialButton) view.findViewById(R.id.bYes);
            MaterialButton bNo = (MaterialButton) view.findViewById(R.id.bNo);

            bYes.setOnClickListener(new CorrectAnswerClickListener(this));
            bNo.setOnClickListener(new WrongAnswerClickListener(this));

            // Not cancelable, so the player has to pick Yes or No.
            setCancelable(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            builder.setView(view);


            return builder.create();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            return view;
        }

    }

    public void showResult(Boolean passed, String word) {
        // All answer buttons are disabled during the 400 ms result display, so no second answer
        // can be recorded for the same letter; nextQuestion enables them again.
        setRevealEnabled(false);
        passButton.setEnabled(false);
        tryButton.setEnabled(false);

        if(passed){
            if(soundEnabled)
                AppUtils.playSound(getBaseContext(),R.raw.correct);

            resultView.setText(getString(R.string.ans_correct));
            resultView.setTextColor(getResources().getColor(R.color.correct_color));
        }else{
            if(soundEnabled)
                AppUtils.playSound(getBaseContext(),R.raw.incorrect);

            // On a wrong answer the result line shows the right word instead of a message.
            resultView.setText(word);
            resultView.setTextColor(getResources().getColor(R.color.googleRed));
        }

        resultView.setVisibility(View.VISIBLE);
        // The Handler is created on the UI thread, so nextQuestion runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextQuestion();
            }
        }, 400);
    }

    /**
     * Asynctask for checking if challenge has already been started by user
     */
    public final class ChallengeCheckTask extends AsyncTask {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work is done.
         */
        public Exception error;
        public Boolean canStart;
        public final PlayActivity playActivity = PlayActivity.this;

        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The endpoint takes the challenge id as cid; an empty response is taken as not
                // allowed to start.
                String endpoint = "/api/words/canStartChallenge?cid=" + game.getChallengeId();
                String response = WordsApi.executeGet(endpoint);

                if (AppUtils.isEmpty(response)) {
                    canStart = false;
                } else {
                    // Boolean.valueOf gives true only for the text true, ignoring case; any other
                    // body means the challenge cannot be started.
                    canStart = Boolean.valueOf(response);
                }
            } catch (Exception e) {
                error = e;
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs on the UI thread; a failed request is reported through AppUtils.showError, and
            // a refusal shows a message whose listener receives this task.
            if (error == null) {
                if (!canStart) {
                    AppUtils.showMessageDialog(PlayActivity.this, "you already started this challenge", new HomeNavigationListener(this));
                }
            } else {
                AppUtils.showError(Words.appContext, error);
            }
        }

    }
}
