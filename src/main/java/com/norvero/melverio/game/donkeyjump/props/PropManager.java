/*
 * Holds one instance of each prop type and hands it out on request. getProp maps a PropType to its
 * fixed array slot and resets that prop before returning it, so the same object is reused and
 * restarted each time. Any link on a prop must be set after getProp, because reset clears it.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.PropType;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;

public class PropManager {
	private BaseProp[] props = null;

	public PropManager(GameScene game, SpriteSheetConfig sheet, Player player) {
		initProps(game, sheet, player);
	}

	private void initProps(GameScene game, SpriteSheetConfig sheet, Player player) {
		if (props == null) {
			// Array order must match the indices in getProp's switch.
			props = new BaseProp[] { new Ufo(game, sheet, player),
					new TutorialScene(game, sheet, player),
					new Balloon(game, sheet, player),
					new SuperBoost(game, sheet, player),
					new GlidingScene(game, sheet, player),
					new Spring(game, sheet, player),
					new Largen(game, sheet, player),
					new Diminish(game, sheet, player) };
		}
	}

	public BaseProp getProp(final PropType type) {
		BaseProp result = null;
		if (props != null) {
			// A type with no case leaves result null; a null type makes the enum switch throw.
			switch (type) {
			case PropUfo:
				result = props[0];
				break;
			case PropHat:
				result = props[1];
				break;
			case PropBall:
				result = props[2];
				break;
			case PropSuper:
				result = props[3];
				break;
			case PropPlane:
				result = props[4];
				break;
			case PropSpring:
				result = props[5];
				break;
			case PropLargen:
				result = props[6];
				break;
			case PropDiminish:
				result = props[7];
				break;
			}
		}

		if (result != null) {
			result.reset();
		}
		return result;
	}
}
