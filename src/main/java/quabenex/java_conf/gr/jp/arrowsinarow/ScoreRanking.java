/*
 * Keeps a high-score table of 20 cells for each of 4 levels, ordered from highest score down.
 * insert places a score and shifts lower entries down, dropping the last one.
 */
package quabenex.java_conf.gr.jp.arrowsinarow;

public class ScoreRanking{
	public static final int NUMOF_LEVEL=4;
	public static final int NUMOF_RANK=20;
	private ScoreCell mScoreCell[][];
	public ScoreRanking(){
		// Every cell starts at score 0, so any score of 0 or more placed into a fresh table ranks.
		mScoreCell=new ScoreCell[NUMOF_LEVEL][NUMOF_RANK];
		for (int i=0; i<mScoreCell.length; ++i){
			for (int j=0; j<mScoreCell[i].length; ++j){
				mScoreCell[i][j]=new ScoreCell(0);
			}
		}
	}
	public ScoreCell getScoreCell(int level, int rank){
		return mScoreCell[level][rank];
	}
	/**
	 * Returns the zero-based rank given, or -1 if the score is below all 20 entries. For example,
	 * in [90,50,50,...] inserting 50 yields rank 1, ahead of the existing 50s.
	 */
	public int insert(int level, int score){
		int rank=-1;
		ScoreCell scoreCell=new ScoreCell(score);
		for (int i=0; i<mScoreCell[level].length; ++i){
			// Using <= puts a new score above any equal older ones.
			if (mScoreCell[level][i].getScore()<=scoreCell.getScore()){
				rank=i;
				shiftRank(level, rank);
				mScoreCell[level][i]=scoreCell;
				break;
			}
		}
		return rank;
	}
	public void set(int level, int rank, int score){
		mScoreCell[level][rank].setScore(score);
	}
	/**
	 * Copies from the bottom up so no cell is overwritten before it is moved; the last cell's old
	 * entry is discarded.
	 */
	private void shiftRank(int level, int rank){
		for (int i=mScoreCell[level].length-1; i>rank; --i){
			mScoreCell[level][i]=mScoreCell[level][i-1];
		}
	}
	public class ScoreCell{
		private int score;
		public ScoreCell(int score){
			this.score=score;
		}
		int getScore(){
			return score;
		}
		void setScore(int score){
			this.score=score;
		}
	}
}
