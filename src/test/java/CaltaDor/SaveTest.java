/*
 * Checks the record stores behind ScoreStore. A first start writes level 1 and score 0 as single
 * records, and a second GameCanvas adds no more. A win keeps a saved score and level that are
 * higher than the new ones. loadValue reads the record added last.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveTest {

	@Test
	public void aFirstStartSavesLevelOneAndScoreNoughtOnceAndAWinKeepsTheBest() throws Exception {
		GameCanvas game = Harness.start();
		ScoreStore saved = new ScoreStore();
		assertEquals(1, saved.loadLevel());
		assertEquals(0, saved.loadScore());
		new GameCanvas(Harness.midlet);
		assertEquals(1, saved.levelStore.getNumRecords());
		assertEquals(1, saved.scoreStore.getNumRecords());

		Harness.playLevel(1);
		Harness.saveLevel(5);
		game.saveData.scoreStore.setRecord(1, "5000".getBytes(), 0, 4);
		Harness.knockDownOpponents();
		assertEquals(15, GameConstants.screenState);
		saved = new ScoreStore();
		assertEquals(5000, saved.loadScore());
		assertEquals(5, saved.loadLevel());
		assertEquals(1, saved.levelStore.getNumRecords());
	}

	@Test
	public void theRecordAddedLastIsTheOneRead() throws Exception {
		Harness.start();
		ScoreStore store = new ScoreStore();
		store.saveRecord("12");
		store.saveRecord("3");
		assertEquals(3, new ScoreStore().loadValue());
	}
}
