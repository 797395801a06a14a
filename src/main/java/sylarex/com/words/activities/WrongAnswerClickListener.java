/*
 * Closes the fix-word question dialog on click and records the answer as failed, passing the
 * dialog's USER_ANSWER argument to PlayActivity.recordAnswer.
 */
package sylarex.com.words.activities;

import android.view.View;

import sylarex.com.words.datatypes.AnswerStatus;

public final class WrongAnswerClickListener implements View.OnClickListener {

    public final PlayActivity.FixWordDialog question;

    public WrongAnswerClickListener(PlayActivity.FixWordDialog question_) {
        question = question_;
    }

    @Override
    public final void onClick(android.view.View v) {

        question.dismiss();

        PlayActivity.recordAnswer(question.activity, AnswerStatus.Failed, question.getArguments().getString("USER_ANSWER"));
    }
}
