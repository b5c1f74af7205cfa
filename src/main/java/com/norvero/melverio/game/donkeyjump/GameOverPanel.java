/*
 * Wires the game-over panel's buttons to one shared click listener, shows the final score and
 * keeps a top-three list in preferences. setScore is the entry point: it stores the score for
 * later submission, fills the score text and username field, and merges the score into the saved
 * ranking.
 */
package com.norvero.melverio.game.donkeyjump;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.melverio.api.scoreclient.widget.UsernameEdit;

public class GameOverPanel
{
    GameActivity activity;
    private int score;
    private View panel;
    private TextView scoreText;
    private UsernameEdit usernameEdit;
    Handler handler = new TickHandler(this);
    private View.OnClickListener clickListener = new MenuClickListener(this);

    public GameOverPanel(GameActivity activity)
    {
        this.activity = activity;

        panel = this.activity.findViewById(R.id.gameover);
        this.activity.findViewById(R.id.retry_game).setOnClickListener(clickListener);
        this.activity.findViewById(R.id.more_games).setOnClickListener(clickListener);
        this.activity.findViewById(R.id.high_scores).setOnClickListener(clickListener);
        this.activity.findViewById(R.id.share).setOnClickListener(clickListener);
        this.activity.findViewById(R.id.cup).setOnClickListener(clickListener);

        // The views are looked up once here, so the layout holding R.id.gameover and these ids
        // must already be set on the activity before the panel is built.
        scoreText = (TextView)activity.findViewById(R.id.game_score);
        usernameEdit = (UsernameEdit)this.activity.findViewById(R.id.game_username);
    }

    /**
     * Submits whatever score the last setScore stored; before any setScore call it is 0.
     */
    final void submitScore()
    {
        ScoreSubmitter.submit(activity, score);
    }
    
    /**
     * Keeps the three highest scores: the three stored values (0 when a key is missing) and
     * currentScore are sorted in descending order, and the lowest of the four is dropped. With
     * stored 50, 30, 10 and a current 40, the keys become 50, 40, 30.
     */
    private void saveTopScores(int currentScore) {
    	int[] scores = new int[4]; 
    	scores[0] = Prefs.getInt(activity, "firstScore");
    	scores[1] = Prefs.getInt(activity, "secondScore");
    	scores[2] = Prefs.getInt(activity, "thirdScore");
    	scores[3] = currentScore;
    	
        // Exchange sort: after pass i, slot i holds the largest of the values from i onward.
        for (int i = 0; i < scores.length-1; i++) {
        	for (int j = i+1; j < scores.length; j++) {
        		if (scores[i] < scores[j]) {
            		int temp = scores[i];
            		scores[i] = scores[j];
            		scores[j] = temp;
            	}
        	}
        }
        
        Prefs.setInt(activity, "firstScore", scores[0]);
        Prefs.setInt(activity, "secondScore", scores[1]);
        Prefs.setInt(activity, "thirdScore", scores[2]);
    }
    
    public void setScore(int score)
    {
        this.score = score;
        scoreText.setText(String.valueOf(score));
        usernameEdit.setScore(score, 0);
        // Each call writes the ranking again, so the score is merged into preferences once per
        // setScore call.
        saveTopScores(score);
    }

    public void setVisible(int visibility)
    {
        panel.setVisibility(visibility);
    }   
}
