/*
 * Closes the fix-word question dialog on click and records the answer as correct, passing the
 * dialog's RIGHT_ANSWER argument to PlayActivity.recordAnswer.
 */
package sylarex.com.words.activities;

import android.view.View;

import sylarex.com.words.datatypes.AnswerStatus;

public final class CorrectAnswerClickListener implements View.OnClickListener {

    public final PlayActivity.FixWordDialog question;

    public CorrectAnswerClickListener(PlayActivity.FixWordDialog question_) {
        question = question_;
    }

    @Override
    public final void onClick(android.view.View v) {

        question.dismiss();

        PlayActivity.recordAnswer(question.activity, AnswerStatus.Correct, question.getArguments().getString("RIGHT_ANSWER"));
    }
}
