/*
 * Generates the platforms and props of a vertically scrolling jump game from per-height-level
 * tables, and tests the player against them each frame. reset fills about two screen heights above
 * the start with platforms. advance adds scroll to a pending amount and creates one platform, and
 * possibly a prop, for each gap's worth of scroll; it inserts fillers through fillGap and culls
 * sprites below the scroll offset. checkCollisions runs prop pickup, upward flying contact and
 * downward landing in that order, using the swept box tests in landsOn and intersects. The
 * spawning methods share scrollOffset, pendingScroll, platformGap, the last-platform position and
 * the prop-spacing counter, and reset sets all of these before its own spawning.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.norvero.melverio.game.donkeyjump.props.BaseProp;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import java.util.ArrayList;
import java.util.Random;

public class PlatformSpawner
{
   /** Prop types, indexed like the columns of the weight tables */
   public static final PropType[] propOrder = new PropType[] { PropType.PropSpring, PropType.PropBall,
      PropType.PropHat, PropType.PropPlane, PropType.PropSuper, PropType.PropUfo, PropType.PropLargen,
      PropType.PropDiminish };
   /** Per-prop weights for each height level */
   public static final int[][] propWeights = new int[][] {
      { 10, 10, 0, 0, 0, 0, 9, 9 },
      { 10, 30, 0, 0, 0, 0, 9, 9 },
      { 10, 25, 10, 0, 0, 0, 9, 9 },
      { 10, 5, 35, 0, 0, 0, 9, 9 },
      { 10, 5, 30, 10, 0, 0, 9, 9 },
      { 10, 5, 5, 40, 0, 0, 9, 9 },
      { 10, 5, 5, 35, 10, 0, 9, 9 },
      { 10, 5, 5, 5, 45, 0, 9, 9 },
      { 10, 5, 5, 5, 40, 10, 9, 9 },
      { 10, 5, 5, 5, 5, 50, 9, 9 } };
   /** Per-height-level cumulative thresholds for the platform type roll */
   public static final int[][] platformChances = new int[][] {
      { 90, 0, 0, 10 },
      { 70, 0, 85, 100 },
      { 70, 0, 80, 100 },
      { 70, 0, 75, 100 },
      { 50, 0, 70, 100 },
      { 45, 0, 65, 100 },
      { 40, 0, 60, 100 },
      { 30, 0, 55, 100 },
      { 20, 0, 50, 100 },
      { 10, 0, 50, 100 } };
   /** Y distance thresholds for each height level */
   public static final int[] heightLevels = new int[] { 0, 8000, 18000, 30000, 44000,
      60000, 78000, 90000, 112000, 136000 };
   /** Scale factors for gap calculation per level */
   public static final int[] gapScales = new int[] { 5, 5, 6, 6, 7, 7, 8, 8, 9, 10 };
   /** Monster spawn probability and count per level { probability%, count } */
   public static final int[][] monsterSpawns = new int[][] { { 0, 0 }, { 0, 0 }, { 0, 0 },
      { 0, 0 }, { 0, 0 }, { 5, 1 }, { 7, 1 }, { 10, 1 }, { 14, 1 }, { 19, 1 } };
   /** Chance and length of a run of edge-alternating platform positions per level { probability%, length } */
   public static final int[][] specialChances = new int[][] { { 10, 2 }, { 10, 3 }, { 10, 3 },
      { 10, 4 }, { 10, 5 }, { 10, 6 }, { 10, 7 }, { 10, 8 }, { 10, 9 }, { 10, 10 } };

   /** Normalized cumulative weights per height level (for random prop selection) */
   public int[][] cumulativeWeights = new int[propWeights.length][];
   /** Unscaled cumulative weights, used after a long run of platforms without props */
   public int[][] cumulativeWeightsAlt = new int[propWeights.length][];
   /** Platforms since last prop spawn */
   private int platformsSinceProp = 0;
   /**
    * Total upward scroll so far. It is the culling threshold in cullBelow and the value that new
    * platforms and props are updated with before they are placed.
    */
   private float scrollOffset = 0.0F;
   /**
    * Scroll received by advance but not yet turned into platforms. Each whole platformGap of it
    * produces one spawn, and the remainder carries over to the next call.
    */
   private float pendingScroll = 0.0F;
   private GameScene world;
   /**
    * Minimum number of platforms between props. spawnProp retries with the unscaled table only
    * after twice this many when the hero holds no prop, or three times this many when it holds
    * one.
    */
   public static final int DAMPENING_INTERVAL = 10;
   /** Collected prop types (max 6, null = empty slot) */
   private PropType[] activeProps = new PropType[6];
   /**
    * Top of the spawn region. During reset it is the y of the platform being placed; during
    * advance it is the scroll offset plus two screen heights. randomX also reads it to choose the
    * level for an edge run.
    */
   private float nextY;
   /**
    * y of the most recently created platform. createPlatform creates nothing until spawnY is at
    * least platformGap above it, and fillGap measures gaps from it.
    */
   private float lastPlatformY;
   /**
    * x of that platform, where fillGap starts placing fillers.
    */
   private float lastPlatformX;
   private Platform lastPlatform;
   /**
    * Gap in effect for the current spawn, recomputed through platformGapAt before each use.
    * createPlatform reads it as the minimum spacing and halves it for a FloatingTB swing range.
    */
   private float platformGap;
   /**
    * Gaps are whole multiples of this unit, and ten units form fillGap's maximum gap.
    */
   private int gapUnit;
   /**
    * True while randomX is producing a run of edge positions; wobbleCount holds how many positions
    * are left.
    */
   private boolean wobbling;
   private int wobbleCount;
   /**
    * Time reading from the previous spawnMonsters call that found no obstacles; 0 means there is
    * none, and it is zeroed again after a spawn.
    */
   private long lastMonsterTime;
   /**
    * Index of the platform last landed on, so repeated landings on the same platform report only
    * once.
    */
   private int lastLandedIndex;

   public PlatformSpawner(GameScene scene, SpriteSheetConfig config)
   {
      world = scene;
      // The cast applies to the product before the integer division, so a product of 305.7 becomes
      // 305 and then a gapUnit of 30. The scene's jump physics must already exist here.
      gapUnit = (int)(GameConfig.unitScale * world.getJumpPhysics().getPeakHeight()) / 10;
      buildCumulative(cumulativeWeights, false);
      buildCumulative(cumulativeWeightsAlt, true);
   }

   private int sum(int[] arr)
   {
      int total = 0;
      for (int i = 0; i < arr.length; i++)
      {
         total += arr[i];
      }
      return total;
   }

   /** Select a prop from cumulative weights using a random value in [0,1000). */
   private Prop pickProp(int[] cumWeights, int r)
   {
      for (int i = 0; i < cumWeights.length; i++)
      {
         if (r <= cumWeights[i])
         {
            return world.obtainProp(propOrder[i]);
         }
      }
      return null;
   }

   private Prop spawnProp(Platform platform, float screenWidth, float y)
   {
      Random rng = world.getRandom();
      if (platform == null)
      {
         return null;
      }

      int lvl = levelIndex(y);
      // With fewer than DAMPENING_INTERVAL platforms since the last prop, no prop is placed
      // whatever the roll.
      if (platformsSinceProp < DAMPENING_INTERVAL)
      {
         return null;
      }

      int random = rng.nextInt(1000);
      // The first attempt uses the scaled-down table, so most rolls return null here.
      Prop result = pickProp(cumulativeWeights[lvl], random);
      if (result == null)
      {
         BaseProp currentProp = world.getHero().getProp();
         boolean heroEmptyHanded = currentProp == null;
         // For example, after 20 platforms without a prop, an empty-handed hero gets the same roll
         // tried again against the unscaled table, while a hero holding a prop waits until 30.
         int requiredGap = heroEmptyHanded ? (DAMPENING_INTERVAL * 2) : (DAMPENING_INTERVAL * 3);
         if (platformsSinceProp >= requiredGap)
         {
            result = pickProp(cumulativeWeightsAlt[lvl], random);
         }
      }
      if (result != null)
      {
         platformsSinceProp = 0;
      }

      if (result != null)
      {
         // Bounds are refreshed on both sprites so the centring uses current widths. The prop is
         // centred horizontally at the platform's top edge, then the two are linked to each other.
         platform.updateBounds(platform.bounds);
         result.updateBounds(result.bounds);
         result.update(scrollOffset);
         float x = platform.bounds.left + (platform.bounds.width() - result.bounds.width()) / 2.0F;
         float propY = platform.bounds.top;
         result.setPosition(x, propY);
         result.setStage(platform);
         platform.setAttachedProp(result);
      }
      return result;
   }

   private void releaseAttachment(Player player)
   {
      // Tells the hero's current prop to accelerate; does nothing when the hero holds none.
      BaseProp currentProp = player.getProp();
      if (currentProp != null)
      {
         currentProp.accelerate();
      }
   }

   private void applyBoost(Player player, float scale, float velocityX, float velocityY)
   {
      // Re-lands the player at its own height before the jump is reconfigured. collectPropHit
      // passes GameConfig growth values here for Largen and Diminish.
      player.land(player.y);
      world.getJumpPhysics().reconfigure(velocityX, velocityY);
   }

   private void collectProp(Prop prop)
   {
      // Check if prop type is already collected
      boolean duplicate = false;
      for (int i = 0; i < activeProps.length; i++)
      {
         if (activeProps[i] != null && activeProps[i] == prop.getType())
         {
            duplicate = true;
            break;
         }
      }
      if (!duplicate)
      {
         for (int i = 0; i < activeProps.length; i++)
         {
            if (activeProps[i] == null)
            {
               activeProps[i] = prop.getType();
               world.getGameData().report(5, 1, world.getAchievementBanner());
               break;
            }
         }
      }
   }

   /** Build normalized cumulative weight tables. Without altMode the total weight is scaled up by 15. */
   private void buildCumulative(int[][] target, boolean altMode)
   {
      for (int lvl = 0; lvl < propWeights.length; lvl++)
      {
         int[] weights = propWeights[lvl];
         int[] cumulative = new int[propOrder.length];
         target[lvl] = cumulative;
         int totalWeight = sum(weights);
         if (!altMode)
         {
            totalWeight *= 15;
         }
         // Each step adds weight*1000/total with integer division. The entries therefore rise
         // toward 1000, or toward about 66 when the total was multiplied by 15, and can stop short
         // through truncation.
         cumulative[0] = weights[0] * 1000 / totalWeight;
         for (int k = 1; k < propOrder.length; k++)
         {
            cumulative[k] = cumulative[k - 1] + weights[k] * 1000 / totalWeight;
         }
      }
   }

   private float wrapX(float y)
   {
      // Returns y unchanged, so createPlatform places each platform exactly at spawnY.
      return y;
   }

   private float randomX(float screenWidth, float platformWidth)
   {
      if (!wobbling)
      {
         // The level comes from the nextY field, not from the y of the platform being placed.
         int roll = world.getRandom().nextInt(100);
         int lvl = levelIndex(nextY);
         if (roll <= specialChances[lvl][0])
         {
            wobbleCount = specialChances[lvl][1];
            wobbling = true;
         }
      }
      // Example: a run of length 3 returns 0, then the right edge, then 0 on the next three calls.
      // The fourth call ends the run and returns a random x without rolling for a new run.
      if (wobbling)
      {
         wobbleCount--;
         if (wobbleCount >= 0)
         {
            return wobbleCount % 2 == 0 ? 0 : (screenWidth - platformWidth);
         }
         wobbling = false;
         wobbleCount = 0;
      }
      // screenWidth must exceed platformWidth, because Random.nextInt throws for a bound of 0 or
      // less.
      return world.getRandom().nextInt((int)(screenWidth - platformWidth));
   }

   private Prop collectPropHit(ArrayList visible, Player player)
   {
      // Scans from the end of the list and takes at most one prop per call.
      for (int i = visible.size() - 1; i >= 0; i--)
      {
         Prop prop = null;
         Sprite sprite = (Sprite)visible.get(i);
         if (sprite instanceof Prop)
         {
            prop = (Prop)sprite;
         }
         else
         {
            continue;
         }
         prop.updateBounds(prop.bounds);
         // A spring is taken only by landing on it from above while falling. Any prop the hero
         // already holds gets onEnter and is passed to the new one through onLinked before it is
         // replaced.
         if (prop.getType() == PropType.PropSpring)
         {
            if (!world.getJumpPhysics().isRising() && landsOn(player, prop.bounds))
            {
               world.getJumpPhysics().reset();
               player.land(prop.bounds.top);
               BaseProp item = world.getPropManager().getProp(prop.getType());
               item.setOwner(prop);
               if (player.getProp() != null)
               {
                  player.getProp().onEnter();
                  item.onLinked(player.getProp());
               }
               player.setProp(item);
               collectProp(prop);
               world.getGameData().report(10, 1, world.getAchievementBanner());
               world.getGameData().reset();
               return prop;
            }
         }
         else
         {
            BaseProp existingProp = player.getProp();
            // Other props are taken on any overlap, but only when no prop is in hand or the held
            // prop reports isPickup.
            if (intersects(player, prop.bounds)
                  && (existingProp == null || (existingProp != null && existingProp.isPickup())))
            {
               prop.onPick();
               prop.remove();
               // A Diminish or Largen picked up while holding a prop does not replace it. The same
               // type is extended, any other type expires, and null is returned without recording
               // or reporting the pickup.
               if (prop.getType() == PropType.PropDiminish)
               {
                  if (existingProp != null)
                  {
                     if (existingProp.getType() == PropType.PropDiminish)
                     {
                        existingProp.extend();
                     }
                     else
                     {
                        existingProp.expire();
                     }
                     return null;
                  }
                  applyBoost(player, 0.6F, GameConfig.diminishGrowthDistance, GameConfig.diminishGrowthFactor);
               }
               else if (prop.getType() == PropType.PropLargen)
               {
                  if (existingProp != null)
                  {
                     if (existingProp.getType() == PropType.PropLargen)
                     {
                        existingProp.extend();
                     }
                     else
                     {
                        existingProp.expire();
                     }
                     return null;
                  }
                  applyBoost(player, 1.75F, GameConfig.largenGrowthDistance, GameConfig.largenGrowthFactor);
               }
               else
               {
                  // Every other type resets the player's scale to 1 and resets the jump physics
                  // before the prop is equipped.
                  player.setScale(1.0F);
                  world.getJumpPhysics().reset();
               }
               player.land(player.y);
               player.setProp(world.getPropManager().getProp(prop.getType()));
               collectProp(prop);
               // Each of these types reports its own code; Diminish, Largen and Spring report
               // nothing here.
               switch (prop.getType())
               {
                  case PropSuper:
                     world.getGameData().report(14, 1, world.getAchievementBanner());
                     break;
                  case PropUfo:
                     world.getGameData().report(15, 1, world.getAchievementBanner());
                     break;
                  case PropPlane:
                     world.getGameData().report(13, 1, world.getAchievementBanner());
                     break;
                  case PropHat:
                     world.getGameData().report(12, 1, world.getAchievementBanner());
                     break;
                  case PropBall:
                     world.getGameData().report(11, 1, world.getAchievementBanner());
                     break;
                  case PropDiminish:
                  case PropLargen:
                  case PropSpring:
                     break;
                  default:
                     break;
               }
               world.getGameData().reset();
               return prop;
            }
         }
      }
      return null;
   }

   /** Obtain a platform of a random stable type. Defaults to Stable01. */
   private Platform randomStablePlatform()
   {
      Random rng = world.getRandom();
      PlatformType type = PlatformType.Stable01;
      // nextInt(5) leaves 0 on Stable01 and maps 1-4 to Stable02-Stable05, so each type comes up
      // once in five.
      switch (rng.nextInt(5))
      {
         case 1:
            type = PlatformType.Stable02;
            break;
         case 2:
            type = PlatformType.Stable03;
            break;
         case 3:
            type = PlatformType.Stable04;
            break;
         case 4:
            type = PlatformType.Stable05;
            break;
      }
      return world.obtainPlatform(type);
   }

   private Sprite checkFlyingHit(ArrayList visible, Player player)
   {
      // Runs only while rising with velocity strictly between 0 and 10. A platform met then
      // switches the player to the Fly state, resets the jump and relaunches it with 22.
      if (world.getJumpPhysics().isRising())
      {
         float vy = world.getJumpPhysics().getVelocity();
         if (vy > 0.0F && vy < 10.0F)
         {
            for (int i = visible.size() - 1; i >= 0; i--)
            {
               Platform platform = null;
               Sprite sprite = (Sprite)visible.get(i);
               if (sprite instanceof Platform)
               {
                  platform = (Platform)sprite;
               }
               else
               {
                  continue;
               }
               platform.fillBounds(platform.bounds);
               if (landsOn(player, platform.bounds))
               {
                  player.land(player.y);
                  player.setPlatform(platform);
                  player.setState(JumpState.Fly);
                  releaseAttachment(player);
                  world.getJumpPhysics().reset();
                  world.getJumpPhysics().launch(22.0F);
                  world.getGameData().report(8, 1, world.getAchievementBanner());
                  world.getGameData().report(9, 1, world.getAchievementBanner());
                  world.getGameData().reset();
                  return platform;
               }
            }
         }
      }
      return null;
   }

   private void cullBelow(ArrayList visible, float threshold)
   {
      // Removes each sprite whose top edge lies below the threshold and lets the rest update
      // against it. With y growing upward, as containsPoint assumes, this drops what has scrolled
      // off the bottom.
      int i = 0;
      while (i < visible.size())
      {
         Sprite sprite = (Sprite)visible.get(i);
         sprite.updateBounds(sprite.bounds);
         if (sprite.bounds.top < threshold)
         {
            world.removeDrawable(sprite);
            // The index stays put, which steps correctly only when removeDrawable takes the sprite
            // out of this same list.
            i--;
         }
         else if (sprite instanceof Platform)
         {
            ((Platform)sprite).update(threshold);
         }
         else if (sprite instanceof Prop)
         {
            ((Prop)sprite).update(threshold);
         }
         i++;
      }
   }

   public Sprite checkSpringLanding(ArrayList visible, Player player)
   {
      // Tests every visible Platform from the end of the list, and only while not rising. The
      // first one landsOn accepts puts the player on its top.
      if (!world.getJumpPhysics().isRising())
      {
         for (int i = visible.size() - 1; i >= 0; i--)
         {
            Platform platform = null;
            Sprite sprite = (Sprite)visible.get(i);
            if (sprite instanceof Platform)
            {
               platform = (Platform)sprite;
            }
            else
            {
               continue;
            }
            platform.fillBounds(platform.bounds);
            if (landsOn(player, platform.bounds))
            {
               platform.playBrokenSound();
               player.land(platform.bounds.top);
               player.setPlatform(platform);
               // With a prop in hand, the prop is accelerated and entered instead of resetting the
               // jump physics.
               if (player.getProp() != null)
               {
                  releaseAttachment(player);
                  player.getProp().onEnter();
               }
               else
               {
                  world.getJumpPhysics().reset();
               }
               // lastLandedIndex starts at -1 after reset, so the first landing always counts as a
               // new platform.
               if (lastLandedIndex != platform.getIndex())
               {
                  lastLandedIndex = platform.getIndex();
                  world.getGameData().report(6, 1, world.getAchievementBanner());
                  world.getGameData().report(7, 1, world.getAchievementBanner());
               }
               return platform;
            }
         }
      }
      return null;
   }

   /** Returns height level 0-9 based on Y position. */
   public int levelIndex(float y)
   {
      // A y below 0 falls through to level 0, and anything at or above 136000 is level 9.
      int i = heightLevels.length - 1;
      while (i >= 0)
      {
         if (y >= heightLevels[i])
         {
            return i;
         }
         i--;
      }
      return 0;
   }

   /** Vertical distance to the next platform at the given height. */
   private int platformGapAt(float y)
   {
      // Example: with a gapUnit of 30, y 20000 is level 2 and gives 6 * 30 = 180.
      return gapScales[levelIndex(y)] * gapUnit;
   }

   public Platform createPlatform(float screenWidth, float spawnY)
   {
      Random rng = world.getRandom();
      Platform platform = null;
      int roll = 0;

      int lvl = levelIndex(spawnY);
      // Until one gap above the last platform is reached, nothing is created and null is returned.
      if (spawnY - lastPlatformY >= platformGap)
      {
         roll = rng.nextInt(100);
         if (roll <= platformChances[lvl][0])
         {
            platform = randomStablePlatform();
         }
         else if (roll <= platformChances[lvl][1])
         {
            platform = world.obtainPlatform(PlatformType.FloatingTB);
            // A top-bottom floater swings over half the current gap.
            platform.setSwingRange(platformGap / 2.0F);
         }
         else if (roll <= platformChances[lvl][2])
         {
            platform = world.obtainPlatform(PlatformType.FloatingLR);
         }
         else
         {
            platform = world.obtainPlatform(PlatformType.Brash);
         }
         // Updated and measured before positioning so that randomX gets the real width.
         platform.update(scrollOffset);
         platform.updateBounds(platform.bounds);
         float x = randomX(screenWidth, platform.bounds.width());
         float y = wrapX(spawnY);
         platform.setPosition(x, y);
         // Counts toward the prop spacing checked in spawnProp.
         platformsSinceProp++;
      }
      return platform;
   }

   /**
    * Check all collision types for one frame: prop collection, flying contact (upward only), platform landing.
    */
   public Sprite checkCollisions(ArrayList visible, Player player)
   {
      // The prop and flying results are discarded; only the landing platform, or null, is
      // returned.
      collectPropHit(visible, player);
      checkFlyingHit(visible, player);
      return checkSpringLanding(visible, player);
   }

   /** Spawn monsters based on player height and current obstacle count. */
   public void spawnMonsters()
   {
      Random rng = world.getRandom();
      float heroX = world.getHero().x;
      float heroY = world.getHero().y;

      // The loop stops at the first level whose threshold is at or above heroY, so heroY 50000
      // uses row 5, one higher than levelIndex gives. Above the last threshold the first pass
      // matches and row 9 is used.
      for (int lvl = 0; lvl < heightLevels.length; lvl++)
      {
         if (heroY <= heightLevels[lvl] || heroY > heightLevels[heightLevels.length - 1])
         {
            int activeCount = world.countActiveObstacles();
            long elapsed = 0;
            int spawnProb = 0;
            // Fewer active obstacles give a higher first roll: 0, 25, 50 or 100 percent for 3, 2,
            // 1 or 0 obstacles. Any other count gives 0.
            if (activeCount == 3)
            {
               spawnProb = 0;
            }
            else if (activeCount == 2)
            {
               spawnProb = 25;
            }
            else if (activeCount == 1)
            {
               spawnProb = 50;
            }
            else if (activeCount == 0)
            {
               spawnProb = 100;
               // elapsed is the time since the previous call that also saw no obstacles. The first
               // such call after a spawn or reset gives 0.
               long now = world.getElapsedTime();
               if (lastMonsterTime == 0)
               {
                  lastMonsterTime = now;
               }
               elapsed = now - lastMonsterTime;
               lastMonsterTime = now;
            }
            if (rng.nextInt(100) < spawnProb)
            {
               int lookupLvl = heroY > heightLevels[heightLevels.length - 1] ? heightLevels.length - 1 : lvl;
               // The second roll uses the level's probability, but it passes anyway when no
               // obstacles are active and more than 2000 time units have passed.
               boolean spawn = rng.nextInt(100) < monsterSpawns[lookupLvl][0]
                     || (activeCount == 0 && elapsed > 2000);
               if (!spawn)
               {
                  break;
               }
               int count = monsterSpawns[lookupLvl][1];
               for (int i = 0; i < count; i++)
               {
                  ParticleEmitter monster = world.obtainObstacle();
                  monster.spawn(heroX, heroY);
                  world.addObstacle(monster);
               }
               lastMonsterTime = 0;
            }
            break;
         }
      }
   }

   /** Reset spawner state: populate initial screen with platforms. */
   public void reset(ArrayList visible)
   {
      for (int i = 0; i < activeProps.length; i++)
      {
         activeProps[i] = null;
      }
      platformsSinceProp = 0;
      float startY = GameConfig.startY;
      nextY = startY;
      lastPlatformY = 0.0F;
      lastPlatformX = 0.0F;
      lastPlatform = null;
      scrollOffset = 0.0F;
      pendingScroll = 0.0F;
      wobbling = false;
      wobbleCount = 0;
      lastMonsterTime = 0;
      lastLandedIndex = -1;
      float screenX = Screen.getWidth();
      float screenHeight = Screen.getHeight() * 2.0F;
      // Platforms are laid from startY upward one gap at a time until what is left of two screen
      // heights is no more than one gap. The loop always takes at least one step.
      float remaining = screenHeight - startY;
      while (true)
      {
         platformGap = platformGapAt(nextY);
         nextY += platformGap;
         Platform platform = createPlatform(screenX, nextY);
         if (platform != null)
         {
            lastPlatformX = platform.x;
            lastPlatformY = nextY;
            lastPlatform = platform;
            world.addDrawable(platform);
         }
         Prop prop = spawnProp(platform, screenX, nextY);
         if (prop != null)
         {
            world.addDrawable(prop);
         }
         remaining -= platformGap;
         if (remaining <= platformGap)
         {
            break;
         }
      }
   }

   /** Update spawner state, spawn new platforms as screen scrolls. */
   public void advance(ArrayList visible, float scrollDelta)
   {
      // Non-positive deltas do nothing here; wrapXOffset applies negative ones.
      if (scrollDelta <= 0.0F)
      {
         return;
      }

      pendingScroll += scrollDelta;
      scrollOffset += scrollDelta;
      nextY = (int)(scrollOffset + 2.0F * Screen.getHeight());
      int screenX = (int)Screen.getWidth();
      // The gap is measured at the height of the next spawn point, which is below the top of the
      // region by the pending scroll.
      platformGap = platformGapAt(nextY - (int)pendingScroll);
      Platform p = null;
      if (pendingScroll >= platformGap)
      {
         // Example with a constant gap of 100, nextY 2000 and 250 pending: spawns are tried at
         // 1750 and 1850, the pass that drives pending to -50 breaks, and adding the gap back
         // carries 50 to the next call.
         while (true)
         {
            pendingScroll -= platformGap;
            if (pendingScroll < 0.0F)
            {
               break;
            }
            float spawnY = nextY - pendingScroll - platformGap;
            p = createPlatform(screenX, spawnY);
            if (p != null)
            {
               fillGap(visible, screenX, p, lastPlatform);
               lastPlatformX = p.x;
               lastPlatformY = spawnY;
               lastPlatform = p;
               world.addDrawable(p);
            }
            Prop prop = spawnProp(p, screenX, spawnY);
            if (prop != null)
            {
               world.addDrawable(prop);
            }
            platformGap = platformGapAt(nextY - (int)pendingScroll);
         }
         if (pendingScroll < 0.0F)
         {
            pendingScroll += platformGap;
         }
      }
      // Left at the gap for the top of the spawn region.
      platformGap = platformGapAt(nextY);
      cullBelow(visible, scrollOffset);
   }

   /** Insert a filler brash or platform if the vertical gap between two platforms is too large. */
   public void fillGap(ArrayList visible, float screenX, Platform newPlatform, Platform prevPlatform)
   {
      if (newPlatform == null || prevPlatform == null)
      {
         return;
      }

      // Ten gap units, equal to the level 9 gap.
      float maxGap = gapUnit * 10;
      // lastPlatformY still holds the previous platform here, because advance updates it only
      // after this call.
      float gapY = newPlatform.y - lastPlatformY;
      float nextX = lastPlatformX;
      float nextY = lastPlatformY;
      if (gapY > maxGap)
      {
         float offset = 0.0F;
         // Example: with maxGap 300, gapY 400 and a brash 20 high, fillers go 40, 80 and 120 above
         // the last platform, after which 280 is under the limit. Each filler shifts half a brash
         // width toward the screen centre and is clamped inside the screen.
         while (gapY - offset >= maxGap)
         {
            Platform brash = world.obtainPlatform(PlatformType.Brash);
            brash.update(scrollOffset);
            brash.updateBounds(brash.bounds);
            offset += Math.abs(brash.bounds.height()) * 2.0F;
            if (nextX <= screenX / 2.0F)
            {
               nextX += brash.bounds.width() / 2.0F;
            }
            else
            {
               nextX -= brash.bounds.width() / 2.0F;
            }
            if (nextX < 0.0F)
            {
               nextX = 0.0F;
            }
            else if (nextX > screenX - brash.bounds.width())
            {
               nextX = screenX - brash.bounds.width();
            }
            brash.setPosition(nextX, nextY + offset);
            // Inserted just before the list's last element.
            visible.add(visible.size() - 1, brash);
         }
         return;
      }

      // When the gap is within the limit but the swing ranges of the two platforms could push it
      // past, and the previous one is a Brash or both are FloatingTB, one stable platform goes one
      // platform height above the last, 1.5 widths toward the centre.
      boolean platformTight = gapY + prevPlatform.getSwingRange() + newPlatform.getSwingRange() > maxGap
            && (prevPlatform.getType() == PlatformType.Brash
               || (newPlatform.getType() == PlatformType.FloatingTB
                  && prevPlatform.getType() == PlatformType.FloatingTB));
      if (platformTight)
      {
         Platform created = randomStablePlatform();
         created.update(scrollOffset);
         created.updateBounds(created.bounds);
         if (nextX <= screenX / 2.0F)
         {
            nextX += created.bounds.width() * 1.5F;
         }
         else
         {
            nextX -= created.bounds.width() * 1.5F;
         }
         if (nextX < 0.0F)
         {
            nextX = 0.0F;
         }
         else if (nextX > screenX - created.bounds.width())
         {
            nextX = screenX - created.bounds.width();
         }
         nextY += Math.abs(created.bounds.height());
         created.setPosition(nextX, nextY);
         visible.add(visible.size() - 1, created);
         return;
      }
   }

   public boolean containsPoint(float x, float y, RectF r)
   {
      // Inclusive on all edges and expects y to grow upward, with top at or above bottom; a rect
      // whose top is below its bottom contains no point.
      if (x < r.left || x > r.right || y > r.top || y < r.bottom)
      {
         return false;
      }
      return true;
   }

   public boolean landsOn(Player player, RectF r)
   {
      boolean result = false;
      player.updateBounds(player.bounds);
      player.fillBounds(player.tempBounds);

      // The quick test checks whether either bottom corner of the fill bounds lies inside r.
      if (containsPoint(player.tempBounds.left, player.tempBounds.bottom, r)
            || containsPoint(player.tempBounds.right, player.tempBounds.bottom, r))
      {
         result = true;
      }
      else
      {
         // Otherwise the path is swept. The x at r's bottom and at its top comes from xAtY,
         // shifted by the fill bounds' offset from bounds, and either end's left or right edge
         // must fall within r.
         float xOffset = player.tempBounds.left - player.bounds.left;
         float width = player.tempBounds.right - player.tempBounds.left;
         float segStart = xOffset + player.xAtY(r.bottom);
         float segEnd = xOffset + player.xAtY(r.top);
         // A slope of Float.MAX_VALUE skips xAtY and takes previousBounds.left for both ends.
         if (player.slope == Float.MAX_VALUE)
         {
            segStart = xOffset + player.previousBounds.left;
            segEnd = xOffset + player.previousBounds.left;
         }
         boolean overlapA = segEnd >= r.left && segEnd <= r.right
               || segEnd + width >= r.left && segEnd + width <= r.right;
         boolean overlapB = segStart >= r.left && segStart <= r.right
               || segStart + width >= r.left && segStart + width <= r.right;
         // Also requires previousBounds.bottom at or above the rect top and bounds.bottom at or below its
         // bottom.
         if (player.previousBounds.bottom >= r.top && player.bounds.bottom <= r.bottom && (overlapA || overlapB))
         {
            result = true;
         }
      }
      return result;
   }

   public void wrapXOffset(ArrayList visible, float dx)
   {
      // Only a negative dx is applied; it lowers scrollOffset and culls against the new value.
      if (dx >= 0.0F)
      {
         return;
      }

      scrollOffset += dx;
      cullBelow(visible, scrollOffset);
   }

   public boolean intersects(Player player, RectF r)
   {
      boolean result = false;
      player.updateBounds(player.bounds);
      // Any corner of either box inside the other box counts as a hit.
      if (containsPoint(player.bounds.left, player.bounds.top, r)
            || containsPoint(player.bounds.left, player.bounds.bottom, r)
            || containsPoint(player.bounds.right, player.bounds.top, r)
            || containsPoint(player.bounds.right, player.bounds.bottom, r)
            || containsPoint(r.left, r.top, player.bounds) || containsPoint(r.left, r.bottom, player.bounds)
            || containsPoint(r.right, r.top, player.bounds) || containsPoint(r.right, r.bottom, player.bounds))
      {
         result = true;
      }
      else
      {
         // Otherwise, as in landsOn, the x path through r's height must overlap r, and the player
         // must have crossed r vertically between its previous and current bounds, upward
         // (touchesBottom) or downward (touchesTop).
         float endX = player.xAtY(r.top);
         float startX = player.xAtY(r.bottom);
         if (player.slope == Float.MAX_VALUE)
         {
            startX = endX = player.previousBounds.left;
         }
         boolean overlapA = startX >= r.left && startX <= r.right;
         if (!overlapA && startX + player.getWidth() >= r.left && startX + player.getWidth() <= r.right)
         {
            overlapA = true;
         }
         if (!overlapA && endX >= r.left && endX <= r.right)
         {
            overlapA = true;
         }
         if (!overlapA && endX + player.getWidth() >= r.left && endX + player.getWidth() <= r.right)
         {
            overlapA = true;
         }
         boolean touchesBottom = player.previousBounds.top <= r.bottom && player.bounds.bottom >= r.top && overlapA;
         boolean touchesTop = player.previousBounds.bottom >= r.top && player.bounds.top <= r.bottom && overlapA;
         if (touchesBottom || touchesTop)
         {
            result = true;
         }
      }
      return result;
   }

   /** Check if the given list contains no blocking obstacles. */
   public boolean noBlockers(ArrayList cloud)
   {
      // Returns false at the first visible sprite; an empty list gives true.
      for (int i = 0; i < cloud.size(); i++)
      {
         if (((Sprite)cloud.get(i)).isVisible())
         {
            return false;
         }
      }
      return true;
   }
}
