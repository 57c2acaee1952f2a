/*
 * Runs a timed obstacle course for a player-driven motorcycle. A fixed pool of cars, rockets and
 * springboards is built in initLevel, and each pooled object is moved into place when a scheduled
 * spawn event comes due. Each update moves obstacles by the frame delay and ticks springboards at
 * a fixed step. It then advances the current stage's event list by elapsed time, scrolls the
 * background and applies touch input to the motorcycle. Stages 0 to 3 each have their own event
 * list, filled according to difficulty. When a list runs out the next stage begins, and past stage
 * 3 the game is flagged over and the end menu is opened. The stage index, event index and timers
 * are shared by advanceSchedule, the place methods and the restart methods. spawnHero must run
 * before update, collision checks or crash handling, because all of them read the motorcycle.
 */
package com.garvivex.gameplay;

import com.garvivex.entity.TouchController;
import com.garvivex.entity2.Barrel;
import com.garvivex.entity2.Bomb;
import com.garvivex.entity2.Bullet;
import com.garvivex.entity2.Crate;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.SpriteBullet;
import com.garvivex.entity2.SpriteTile;
import com.garvivex.enemy.PlayerCar;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.gameplay.menu.Drag;
import com.garvivex.level.Background;
import com.garvivex.scene.GameScreen2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MotorcycleLevel implements Scene
{
	/**
	 * Menu tree received through setMenus; showEndLevelMenu searches its children, so it has to be
	 * set before the last stage ends.
	 */
	private Drag level;
	/**
	 * Null until spawnHero or createMotorcycle runs; update does nothing while it is null.
	 */
	private PlayerCar motorcycle;

	/**
	 * Five rockets that type 6 events pick by lane 0 to 4; each is moved only while it is not
	 * already moving.
	 */
	private Bullet rocketSlot0;
	private Bullet rocketSlot1;
	private Bullet rocketSlot2;
	private Bullet rocketSlot3;
	private Bullet rocketSlot4;
	/**
	 * Schedule types map to cars as 31 carOne, 32 carTwo, 51 carThree, 52 carFour, 41 carSeven and
	 * 42 carEight.
	 */
	private Bullet carOne;
	private Bullet carTwo;
	private Bullet carThree;
	private Bullet carFour;
	private Bullet carFive;
	private Bullet carSix;
	private Bullet carSeven;
	private Bullet carEight;
	/**
	 * The six springboards are placed together by a type 3 event; placeSpringBoards checks only
	 * springBoardMidLeft to decide whether the whole set is free.
	 */
	private Bullet springBoardMidLeft;
	private Bullet springBoardTopLeft;
	private Bullet springBoardBottomLeft;
	private Bullet springBoardBottomRight;
	private Bullet springBoardMidRight;
	private Bullet springBoardTopRight;

	/**
	 * Shared source for random car lanes and random rocket drop points.
	 */
	private Random random = new Random();
	/**
	 * Seconds gathered toward the next event; advanceSchedule adds each frame's delay, and every
	 * successful placement sets it back to 0.
	 */
	private float elapsed = 0f;
	/**
	 * Wait before the pending event. It starts at 4 s, so the first event of stage 0 comes due
	 * after 4 s rather than after its own waitTime; each fired event loads the following event's
	 * waitTime here.
	 */
	private float segmentLength = 4f;

	/**
	 * Moved by updateStep every frame and scanned first for collisions, in insertion order: the
	 * eight cars, then the five rockets.
	 */
	private ArrayList<Bullet> obstacles;
	/**
	 * Advanced by tick at the fixed timeStep instead of by the raw frame delay.
	 */
	private ArrayList<Bullet> springBoards;
	/**
	 * Points at one of the four stage lists itself, not at a copy, so eventIndex indexes straight
	 * into that stage's events.
	 */
	private ArrayList<SpawnEvent> currentSchedule;

	// Tracks how much time has passed since the last physics step.
	private float accumulator = 0f;
	/**
	 * Fixed springboard step of 5 ms. With a 16 ms frame, update runs three ticks (16 to 11 to 6
	 * to 1) and carries the 1 ms left into the next frame.
	 */
	private float timeStep = 0.005F;
	/**
	 * 0 for Beginner and 1 for Experienced; any other name leaves the default 0, which selects the
	 * Beginner lists.
	 */
	private int difficulty;
	/**
	 * Stages 0 to 3 have schedules; selectSchedule treats any higher value as the end of the game.
	 */
	private int stageIndex = 0;
	/**
	 * Next event to fire in currentSchedule; it returns to 0 on every stage change and restart.
	 */
	private int eventIndex = 0;

	// // // // // //  SCHEDULES  // // // // // //
	
	private ArrayList<SpawnEvent> stage0Events;
	private ArrayList<SpawnEvent> stage1Events;
	private ArrayList<SpawnEvent> stage2Events;
	private ArrayList<SpawnEvent> stage3Events;

	/**
	 * One timed entry of a stage. type chooses what to place: 3 places the springboards, 6 a
	 * rocket, and 31 to 52 a single car. Its wait is read when the event before it fires.
	 */
	public class SpawnEvent
	{
		private float waitTime;
		/**
		 * Dispatch code read by the switch in advanceSchedule; a type with no case there is not
		 * consumed.
		 */
		private int type;
		private int lane;
		private boolean randomDrop;
		/**
		 * Target position for car events only; springboard and rocket events ignore x and y.
		 */
		private int x;
		private int y;

		/**
		 * advanceSchedule waits waitTime before this event; placeFromSchedule puts the car at x, y.
		 * lane stays 0 for events built here.
		 */
		public SpawnEvent(int type, float waitTime, int x, int y)
		{
			this.waitTime = waitTime;
			this.type = type;
			this.x = x;
			this.y = y;
		}

		/**
		 * Rocket events use this one. lane picks rocketSlot0 to rocketSlot4 and randomDrop chooses
		 * random placement. x and y stay 0.
		 */
		public SpawnEvent(int type, int lane, float waitTime, boolean randomDrop)
		{
			this.waitTime = waitTime;
			this.type = type;
			this.lane = lane;
			this.randomDrop = randomDrop;
		}
	}

	// // // // // //  PROPERTIES FOR SPAWNING  // // // // // //

	private int springBoardHitWidth = 70;
	private int springBoardSpan = 60;
	private int carLaneWidth = 120;
	private int carLaneHeight = 25;
	private int springBoardWidth = 96;

	private int springBoardGap = 80;
	/**
	 * Y of the top springboard row. placeSpringBoards sets the rows at 89, 89 + 111 = 200 and 89 +
	 * 112 + 78 = 279.
	 */
	private int springBoardBaseY = 89;



	private GameScreen2 game;
	private LevelController handler;

	/**
	 * difficulty must be set before initLevel, because each fill method switches on it to choose
	 * Beginner or Experienced events. game is stored first as well, since selectSchedule inside
	 * initLevel can use it.
	 */
	public MotorcycleLevel(GameScreen2 game, LevelController handler, int startX, int startY, String difficultyName)
	{
		// equalsIgnoreCase matches "beginner" in any letter case; a null name throws
		// NullPointerException here.
		if(difficultyName.equalsIgnoreCase("Beginner"))
			this.difficulty = 0;
		else if(difficultyName.equalsIgnoreCase("Experienced"))
			this.difficulty = 1;
		this.game = game;
		this.handler = handler;
		initLevel(startX, startY);
	}

	/**
	 * Obstacles are tested before springboards. Each list stops at its first overlap, so one call
	 * gives at most one reaction per list.
	 */
	public void checkAllCollisions()
	{
		checkCollisionsWith(obstacles);
		checkCollisionsWith(springBoards);
	}
	
	/**
	 * Adds delay to elapsed and fires one event each time a whole segment has passed. Before
	 * dispatching, it loads the following event's wait into segmentLength, so an event's stored
	 * wait sets the gap before that event. Example, stage 0: after 4 s the first event (51) places
	 * carThree at 900, 150 and segmentLength becomes 1.5; about 1.5 s later carFour is placed at
	 * 900, 210.
	 */
	public void advanceSchedule(float delay, Background background)
	{
		elapsed += delay;
		// A long frame can cover several due segments. A successful placement zeroes elapsed,
		// though, which ends the loop, so any time left over from that frame is dropped.
		while (elapsed > segmentLength)
		{
			elapsed -= segmentLength;
			if(eventIndex < currentSchedule.size())
			{
				// When the current event is the last one, segmentLength keeps its value. The stage
				// therefore ends that long after the last event fires; stage 0 ends 2.0 s after
				// its final springboard event.
				if((eventIndex + 1) < currentSchedule.size())
					segmentLength = currentSchedule.get((eventIndex + 1)).waitTime;
				switch (currentSchedule.get(eventIndex).type)
				{
					// The background is passed on so the springboard positions can follow the
					// current scroll.
					case 3:
						placeSpringBoards(game, background);
						break;
					case 6:
						// Lanes 0 to 4 select a rocket; any other lane places nothing, but the
						// event is still consumed.
						switch (currentSchedule.get(eventIndex).lane)
						{
							case 0:
								placeSprite(rocketSlot0, currentSchedule.get(eventIndex).randomDrop);
								break;
							case 1:
								placeSprite(rocketSlot1, currentSchedule.get(eventIndex).randomDrop);
								break;
							case 2:
								placeSprite(rocketSlot2, currentSchedule.get(eventIndex).randomDrop);
								break;
							case 3:
								placeSprite(rocketSlot3, currentSchedule.get(eventIndex).randomDrop);
								break;
							case 4:
								placeSprite(rocketSlot4, currentSchedule.get(eventIndex).randomDrop);
								break;
								
							default:
								break;
						}
						break;
					// If the car is still moving, nothing is placed, elapsed keeps running and the
					// event is consumed anyway.
					case 31:
						placeFromSchedule(currentSchedule, carOne);
						break;
					case 32:
						placeFromSchedule(currentSchedule, carTwo);
						break;
					case 41:
						placeFromSchedule(currentSchedule, carSeven);
						break;
					case 42:
						placeFromSchedule(currentSchedule, carEight);
						break;
					case 51:
						placeFromSchedule(currentSchedule, carThree);
						break;
					case 52:
						placeFromSchedule(currentSchedule, carFour);
						break;

					default:
						// Unknown event types are not consumed
						continue;
				}
				// Reached for every handled type, whether or not the object was free to be placed.
				eventIndex++;
			}
			else
			{
				// Stage complete
				elapsed = 0;
				eventIndex = 0;
				stageIndex++;
				// Past stage 3, selectSchedule keeps the stage 3 list, so the size check below
				// still finds events.
				selectSchedule();
				// A new stage waits its first event's own wait, for example 9.0 s in stage 1.
				// Stage 0 instead starts from the initial 4 s.
				if(eventIndex < currentSchedule.size())
					segmentLength = currentSchedule.get(eventIndex).waitTime;
			}
		}
	}

	// ~ ////////////////////////////////////////////// ~ //
	// ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~ ~ //
	// ~////////////////////////////////////////////// ~ //
	
	@Override
	public void spawnHero(int x, int y) 
	{
		// Must run before update, collision checks or handleCrash, since all of them read
		// motorcycle.
		createMotorcycle(x, y);
	}
	
	@Override
	public void update(Background background, TouchController manager, float delay)
	{
		// Nothing moves, scrolls or reads input until spawnHero has created the motorcycle.
		if(motorcycle != null)
		{
			// While the ride is unfinished the world advances; once it is finished, only input and
			// the fade still run.
			if(!motorcycle.isFinished())
			{
				game.updateBlink(delay);
				// Obstacles move by the full, variable frame delay.
				for(Bullet bullet : obstacles)
				{
					bullet.updateStep(delay);
				}
				accumulator += delay;
				// The test is strict, so a remainder exactly equal to timeStep waits for the next
				// frame.
				while(accumulator > timeStep)
				{
					accumulator -= timeStep;
					for(Bullet bullet : springBoards)
					{
						bullet.tick();
					}
				}
				advanceSchedule(delay, background);
				background.advance(delay, 3);
			}
			// Input and the motorcycle's own update run every frame, finished or not.
			handleTouch(manager, delay);

			// Checked after handleTouch, so a change made by that call is seen in the same frame
			// and the fade begins at once.
			if(motorcycle.isFinished())
				game.advanceFade(delay);
		}
	}
	
	@Override
	public void addEntity(Entity entity, int layer) {}

	@Override
	public List<Entity> getEntities(int layer) {
		return null;
	}

	// ~ ////////////////////////////////////////////// ~ //
	// ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~ ~ //
	// ~////////////////////////////////////////////// ~ //
	
	public void placeSprite(Bullet bullet, boolean randomDrop)
	{
		if(!bullet.isMoving())
		{
			int dropX;
			int dropY;
			if(randomDrop)
			{
				dropX = random.nextInt(480);
				dropY = 120 + random.nextInt(200);
			}
			else
			{
				dropX = motorcycle.getBounds().getCenterX();
				dropY = motorcycle.getBounds().getBottom();
			}
			bullet.setPosition(dropX, dropY);
			elapsed = 0;
		}
	}

	/**
	 * Places all six springboards only while springBoardMidLeft is idle, and passes the column
	 * range to game. Example: min column 10 and scrollX 700 give minCol 15, maxCol 28, leftSide 15
	 * * 73 - 700 - 20 = 375 and rightSide 28 * 73 - 700 = 1344. The game parameter shadows the
	 * field; advanceSchedule passes the field itself.
	 */
	public void placeSpringBoards(GameScreen2 game, Background background)
	{
		if(!springBoardMidLeft.isMoving())
		{
			int minCol = background.getScrollMap().getMinColumn() + 5;
			game.setMinColumn(minCol);
			int maxCol = 13 + minCol;
			game.setMaxColumn(maxCol);
			int leftSide = ((minCol * 73) - background.getScrollMap().getScrollX()) - 20;
			int rightSide = (maxCol * 73) - background.getScrollMap().getScrollX();

			// The left and right sets share the same three rows; only x differs between them.
			springBoardMidLeft.setPosition(leftSide, springBoardBaseY + (112 - 1));
			springBoardTopLeft.setPosition(leftSide, springBoardBaseY);
			springBoardBottomLeft.setPosition(leftSide, (springBoardBaseY + 112) + (springBoardGap-2));

			springBoardMidRight.setPosition(rightSide, springBoardBaseY + (112 - 1));
			springBoardTopRight.setPosition(rightSide, springBoardBaseY);
			springBoardBottomRight.setPosition(rightSide, (springBoardBaseY + 112) + (springBoardGap-2));
			elapsed = 0;
		}
	}

	/**
	 * Reads x and y at the shared eventIndex, so it has to run before advanceSchedule increments
	 * it, and schedule must be the list that eventIndex points into.
	 */
	public void placeFromSchedule(ArrayList<SpawnEvent> schedule, Bullet bullet)
	{
		if(!bullet.isMoving())
		{
			// The lane is random for each spawn. x and y both come from the current event.
			bullet.setLane(pickRandomLane());
			bullet.setPosition(schedule.get(eventIndex).x, schedule.get(eventIndex).y);
			elapsed = 0;
		}
	}
	
	/**
	 * Pointer input is applied before motorcycle.update, so that update sees this frame's input.
	 */
	public void handleTouch(TouchController manager, float delay)
	{
		manager.applyPointer(delay, motorcycle);
		motorcycle.update(delay);
	}

	/**
	 * Only moving objects count. getPower picks the reaction: 0 brakes, 1 stops, 2 starts a ride,
	 * and 4 starts a ride only if the object is alive. Power 3, a dead power-4 object and unknown
	 * powers change nothing but still end the scan, so they hide any later overlapping object.
	 */
	public void checkCollisionsWith(ArrayList<Bullet> list)
	{
		if(list != null)
			for(Bullet thing : list)
			{
				if(thing.isMoving())
				{
					Hitbox motorcycleBox = motorcycle.getBounds();
					Hitbox thingBox = thing.getHitbox();
					// Compares the left, top, right and bottom edges of both boxes; whether edges
					// that only touch count is up to MathUtil.overlapsEdges.
					if(MathUtil.overlapsEdges(motorcycleBox.getLeft(), motorcycleBox.getTop(), motorcycleBox.getRight(), motorcycleBox.getBottom(),
							thingBox.getLeft(), thingBox.getTop(), thingBox.getRight(), thingBox.getBottom()))
					{
						switch(thing.getPower())
						{
							case 0:
								motorcycle.brake();
								break;
							case 1:
								motorcycle.stop();
								break;
							case 2:
								motorcycle.startRide(thing);
								break;
							case 3:
								break;
							case 4:
								if(thing.isAlive())
									motorcycle.startRide(thing);
								break;
							default:
								break;
						}
						// Only the first overlapping object is handled
						break;
					}
				}
			}
	}

	@Override
	public void setMenus(Drag level)
	{
		this.level = level;
	}
	
	@Override
	public void setFlags(boolean active, boolean paused) {}

	// ~ ////////////////////////////////////////////// ~ //
	// ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~  ~ ~ //
	// ~////////////////////////////////////////////// ~ //
	
	/*
	 * Getter(s) & Setter(s)
	 */
	
	public Drag getLevel()
	{
		return level;
	}

	/**
	 * Replaces any existing motorcycle and gives the new one this scene and the handler.
	 */
	public void createMotorcycle(int initialX, int initialY)
	{
		motorcycle = new PlayerCar("motorcycle", this, handler, initialX, initialY);
	}

	/**
	 * Null until spawnHero has run.
	 */
	public PlayerCar getMotorcycle() 
	{
		return motorcycle;
	}

	/**
	 * Builds new lists, objects and schedules on every call, which lets restartStage use it to
	 * drop all placed objects. levelX and levelY go to the cars and springboards only. The four
	 * schedules are filled before selectSchedule, which points currentSchedule at one of them.
	 */
	public void initLevel(int levelX, int levelY)
	{
		obstacles = new ArrayList<Bullet>();
		springBoards = new ArrayList<Bullet>();
		

		stage0Events = new ArrayList<MotorcycleLevel.SpawnEvent>();
		fillStage0Events();

		stage1Events = new ArrayList<MotorcycleLevel.SpawnEvent>();
		fillStage1Events();

		stage2Events = new ArrayList<MotorcycleLevel.SpawnEvent>();
		fillStage2Events();

		stage3Events = new ArrayList<MotorcycleLevel.SpawnEvent>();
		fillStage3Events();

		// Uses stageIndex as it stands, so a restart reselects the same stage.
		selectSchedule();

		// // // // //  LEFT TOP SPRINGBOARD  // // // // //
		springBoardTopLeft = new Crate(new Hitbox(475, springBoardBaseY, springBoardHitWidth, 70, 5,25),
				"springBoard", levelX, levelY, springBoardWidth, 112, 1);

		// // // // //  LEFT MIDDLE SPRINGBOARD  // // // // //
		springBoardMidLeft = new Barrel(new Hitbox(475, springBoardBaseY + 112, springBoardHitWidth, springBoardSpan,5,5),
				"springBoard", levelX, levelY, springBoardWidth, springBoardGap, 114);

		// // // // //  LEFT BOTTOM SPRINGBOARD  // // // // //
		springBoardBottomLeft = new Crate(new Hitbox(475,  (springBoardBaseY + 112) + springBoardGap, springBoardHitWidth, springBoardSpan,  -3,5),
				"springBoard", levelX, levelY, springBoardWidth, springBoardGap, 196);


		// // // // //  RIGHT TOP SPRINGBOARD  // // // // //
		springBoardTopRight = new SpriteBullet(new Hitbox(900, springBoardBaseY, springBoardHitWidth, 80, 5,25),
				"springBoard", levelX, levelY, springBoardWidth, 112, 1);

		// // // // //  RIGHT MIDDLE SPRINGBOARD  // // // // //
		springBoardMidRight = new SpriteBullet(new Hitbox(900, springBoardBaseY + 112, springBoardHitWidth, springBoardSpan,5,5),
				"springBoard", levelX, levelY, springBoardWidth, springBoardGap, 114);

		// // // // //  RIGHT BOTTOM SPRINGBOARD  // // // // //
		springBoardBottomRight = new SpriteBullet(new Hitbox(900, (springBoardBaseY + 112) +springBoardGap, springBoardHitWidth, springBoardSpan, 5,5),
				"springBoard", levelX, levelY, springBoardWidth, springBoardGap, 196);

		// // // // //  TOP LANE  // // // // //
		carOne = new SpriteTile(new Hitbox(500, springBoardSpan * 0 + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);
		// Top-lane car hitboxes start at y = 60 * 0 + 100 = 100; the middle lane uses 160 and the
		// bottom lane 220.
		carTwo = new SpriteTile(new Hitbox(500, springBoardSpan * 0 + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);

		// // // // //  MIDDLE LANE  // // // // //
		carThree = new SpriteTile(new Hitbox(500, springBoardSpan * 1 + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);
		carFour = new SpriteTile(new Hitbox(500, springBoardSpan * 1 + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);
		carFive = new SpriteTile(new Hitbox(500, springBoardSpan * 1 + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);
		carSix = new SpriteTile(new Hitbox(500, springBoardSpan * 1 + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);

		// // // // //  BOTTOM LANE  // // // // //
		carSeven = new SpriteTile(new Hitbox(500, springBoardSpan * 2  + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);
		carEight = new SpriteTile(new Hitbox(500, springBoardSpan * 2  + 100, carLaneWidth, carLaneHeight, 10,14), "cars", levelX, levelY, 154, 64);

		// // // // //  ROCKETS  // // // // //
		rocketSlot0 = new Bomb(new Hitbox(-100, -100, 45, 36, 0, 0), "rocket", -100, -100, 45, 36);
		// All five rockets start at -100, -100, whatever levelX and levelY are, until placeSprite
		// moves one.
		rocketSlot1 = new Bomb(new Hitbox(-100, -100, 45, 36, 0, 0), "rocket", -100, -100, 45, 36);
		rocketSlot2 = new Bomb(new Hitbox(-100, -100, 45, 36, 0, 0), "rocket", -100, -100, 45, 36);
		rocketSlot3 = new Bomb(new Hitbox(-100, -100, 45, 36, 0, 0), "rocket", -100, -100, 45, 36);
		rocketSlot4 = new Bomb(new Hitbox(-100, -100, 45, 36, 0, 0), "rocket", -100, -100, 45, 36);

		// The order added here is the collision scan order, so an earlier overlapping entry wins.
		obstacles.add(carOne);
		obstacles.add(carTwo);
		obstacles.add(carThree);
		obstacles.add(carFour);
		obstacles.add(carFive);
		obstacles.add(carSix);
		obstacles.add(carSeven);
		obstacles.add(carEight);

		obstacles.add(rocketSlot0);
		obstacles.add(rocketSlot1);
		obstacles.add(rocketSlot2);
		obstacles.add(rocketSlot3);
		obstacles.add(rocketSlot4);

		springBoards.add(springBoardMidLeft);
		springBoards.add(springBoardTopLeft);
		springBoards.add(springBoardBottomLeft);
		springBoards.add(springBoardTopRight);
		springBoards.add(springBoardMidRight);
		springBoards.add(springBoardBottomRight);
	}

	/**
	 * Returns the live list. initLevel replaces it, so a reference held from before a restart no
	 * longer matches the one in use.
	 */
	public ArrayList<Bullet> getObstacles()
	{
		return obstacles;
	}

	/**
	 * nextFloat returns a value in [0, 1). Up to 0.4 gives lane 0, above 0.4 up to 0.8 gives lane
	 * 1, and above 0.8 gives lane 2, about 40, 40 and 20 percent. Example: 0.55 gives lane 1.
	 */
	public int pickRandomLane()
	{
		int lane = 0;
		float chance = random.nextFloat();
		if (chance >= 0.0f && chance <= 0.4f)
			lane = 0;
		else if (chance > 0.4 && chance <= 0.8f)
			lane = 1;
		else if (chance > 0.8f && chance <= 1.0f)
			lane = 2;			
		return lane;
	}

	/**
	 * Live list, replaced by every initLevel call, as with getObstacles.
	 */
	public ArrayList<Bullet> getSpringBoards()
	{
		return springBoards;
	}

	/**
	 * A finish count below -1 (for example -2) resets to stage 0 and resets the handler; -1 or
	 * higher replays only the current stage. In both cases the motorcycle is then reset and moved
	 * to 150, 240.
	 */
	public void handleCrash()
	{

		if (motorcycle.getFinishCount() < -1)
		{
			resetGame();
			handler.reset();
		}
		else
			restartStage();

		motorcycle.reset(false);
		motorcycle.setX(150);
		motorcycle.setY(240);

		// The bounds are set to the same point explicitly, so collision tests use the new spot.
		motorcycle.getBounds().setPosition(150, 240);

	}
	
	public void selectSchedule()
	{
		// Assigns the stage list itself, so currentSchedule and that stage's list are one object.
		switch (stageIndex)
		{
			case 0:
				currentSchedule = stage0Events;
				break;
			case 1:
				currentSchedule = stage1Events;
				break;
			case 2:
				currentSchedule = stage2Events;
				break;
			case 3:
				currentSchedule = stage3Events;
				break;
				
			// Past the last stage, currentSchedule keeps the stage 3 list, the game is over and
			// the end menu is shown.
			default:
				// All stages finished
				game.setGameOver(true);
				showEndLevelMenu();
				break;
		}
	}

	/**
	 * Both difficulties append the same 24 events, including two springboard events. The method
	 * only appends, so it relies on initLevel having just created a new list.
	 */
	public void fillStage0Events()
	{
		switch (difficulty)
		{
		case 0:
			// Beginner Schedule
			stage0Events.add(new SpawnEvent(51, 3.0f, 900, 150));
			stage0Events.add(new SpawnEvent(52, 1.5f, 900, 210));
			stage0Events.add(new SpawnEvent(51, 1.8f, 900, 150));

			stage0Events.add(new SpawnEvent(31, 1.5f, 800, 100));
			stage0Events.add(new SpawnEvent(52, 1.5f, 800, 150));
			stage0Events.add(new SpawnEvent(42, 1.5f, 800, 250));
			stage0Events.add(new SpawnEvent(51, 1.3f, 800, 180));

			stage0Events.add(new SpawnEvent(52, 1.3f, 750, 120));
			stage0Events.add(new SpawnEvent(31, 1.3f, 750, 105));
			stage0Events.add(new SpawnEvent(51, 1.3f, 800, 180));
			stage0Events.add(new SpawnEvent(32, 0.5f, 700, 105));

			stage0Events.add(new SpawnEvent(41, 1.0f, 800, 250));
			stage0Events.add(new SpawnEvent(31, 1.3f, 750, 150));
			stage0Events.add(new SpawnEvent(52, 0.2f, 750, 210));
			// x and y are ignored for type 3; placeSpringBoards works out positions from the
			// scroll map.
			stage0Events.add(new SpawnEvent(3, 2.0f, 900, 0));

			stage0Events.add(new SpawnEvent(51, 5.0f, 900, 150));
			stage0Events.add(new SpawnEvent(52, 1.2f, 800, 100));
			stage0Events.add(new SpawnEvent(51, 0.8f, 800, 210));
			stage0Events.add(new SpawnEvent(31, 0.8f, 800, 250));

			stage0Events.add(new SpawnEvent(52, 1.2f, 800, 150));
			stage0Events.add(new SpawnEvent(42, 0.1f, 800, 250));
			stage0Events.add(new SpawnEvent(51, 1.1f, 800, 100));
			stage0Events.add(new SpawnEvent(52, 0.2f, 750, 250));
			stage0Events.add(new SpawnEvent(3, 2.0f, 900, 0));
			break;
		case 1:
			// Experienced Schedule
			stage0Events.add(new SpawnEvent(51, 3.0f, 900, 150));
			stage0Events.add(new SpawnEvent(52, 1.5f, 900, 210));
			stage0Events.add(new SpawnEvent(51, 1.8f, 900, 150));

			stage0Events.add(new SpawnEvent(31, 1.5f, 800, 100));
			stage0Events.add(new SpawnEvent(52, 1.5f, 800, 150));
			stage0Events.add(new SpawnEvent(42, 1.5f, 800, 250));
			stage0Events.add(new SpawnEvent(51, 1.3f, 800, 180));

			stage0Events.add(new SpawnEvent(52, 1.3f, 750, 120));
			stage0Events.add(new SpawnEvent(31, 1.3f, 750, 105));
			stage0Events.add(new SpawnEvent(51, 1.3f, 800, 180));
			stage0Events.add(new SpawnEvent(32, 0.5f, 700, 105));

			stage0Events.add(new SpawnEvent(41, 1.0f, 800, 250));
			stage0Events.add(new SpawnEvent(31, 1.3f, 750, 150));
			stage0Events.add(new SpawnEvent(52, 0.2f, 750, 210));
			stage0Events.add(new SpawnEvent(3, 2.0f, 900, 0));

			stage0Events.add(new SpawnEvent(51, 5.0f, 900, 150));
			stage0Events.add(new SpawnEvent(52, 1.2f, 800, 100));
			stage0Events.add(new SpawnEvent(51, 0.8f, 800, 210));
			stage0Events.add(new SpawnEvent(31, 0.8f, 800, 250));

			stage0Events.add(new SpawnEvent(52, 1.2f, 800, 150));
			stage0Events.add(new SpawnEvent(42, 0.1f, 800, 250));
			stage0Events.add(new SpawnEvent(51, 1.1f, 800, 100));
			stage0Events.add(new SpawnEvent(52, 0.2f, 750, 250));
			stage0Events.add(new SpawnEvent(3, 2.0f, 900, 0));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Experienced repeats the 38 Beginner events and then adds a final block of 13 events, with x
	 * from 500 to 700 and a springboard event at the end.
	 */
	public void fillStage1Events()
	{
		switch (difficulty)
		{
		case 1:
			// Experienced Schedule
			stage1Events.add(new SpawnEvent(51,9.0f,900,150));
			stage1Events.add(new SpawnEvent(52,0.4f,900,210));
			stage1Events.add(new SpawnEvent(41,0.8f,800,250));
			stage1Events.add(new SpawnEvent(31,0.8f,800,105));
			stage1Events.add(new SpawnEvent(51,0.9f,900,150));
			stage1Events.add(new SpawnEvent(52,0.1f,800,210));
			
			stage1Events.add(new SpawnEvent(51,4.0f,900,150));
			stage1Events.add(new SpawnEvent(52,0.4f,900,210));
			stage1Events.add(new SpawnEvent(31,0.8f,800,105));
			stage1Events.add(new SpawnEvent(41,0.8f,800,250));
			stage1Events.add(new SpawnEvent(51,0.9f,900,150));
			stage1Events.add(new SpawnEvent(52,0.1f,800,210));
			
			stage1Events.add(new SpawnEvent(41,0.5f,800,250));
			stage1Events.add(new SpawnEvent(31,1.1f,800,100));
			stage1Events.add(new SpawnEvent(32,0.4f,750,120));
			stage1Events.add(new SpawnEvent(51,0.6f,800,150));
			stage1Events.add(new SpawnEvent(52,0.6f,800,210));
			stage1Events.add(new SpawnEvent(41,0.8f,750,250));
			stage1Events.add(new SpawnEvent(42,0.8f,750,200));
			stage1Events.add(new SpawnEvent(31,0.8f,750,100));
			
			stage1Events.add(new SpawnEvent(51,0.6f,800,150));
			stage1Events.add(new SpawnEvent(41,0.2f,750,250));
			stage1Events.add(new SpawnEvent(52,0.1f,800,210));
			stage1Events.add(new SpawnEvent(51,1.6f,800,150));
			stage1Events.add(new SpawnEvent(41,0.1f,800,250));
			stage1Events.add(new SpawnEvent(52,1.0f,800,210));
			stage1Events.add(new SpawnEvent(31,0.1f,800,100));
			stage1Events.add(new SpawnEvent(3,1.5f,900,0));
			
			stage1Events.add(new SpawnEvent(51,4.0f,800,210));
			stage1Events.add(new SpawnEvent(31,0.1f,800,100));
			stage1Events.add(new SpawnEvent(52,1.0f,800,150));
			stage1Events.add(new SpawnEvent(41,0.1f,800,250));
			stage1Events.add(new SpawnEvent(3,1.5f,900,0));
			
			stage1Events.add(new SpawnEvent(51,4.0f,800,150));
			stage1Events.add(new SpawnEvent(41,0.1f,800,250));
			stage1Events.add(new SpawnEvent(52,1.0f,800,210));
			stage1Events.add(new SpawnEvent(31,0.1f,800,100));
			stage1Events.add(new SpawnEvent(3,1.5f,900,0));
			
			// Only Experienced reaches this block; its cars start further left than in the earlier
			// blocks.
			stage1Events.add(new SpawnEvent(31,4.0f,600,150));
			stage1Events.add(new SpawnEvent(32,0.1f,600,210));
			stage1Events.add(new SpawnEvent(51,0.1f,600,250));
			stage1Events.add(new SpawnEvent(52,1.1f,500,100));
			stage1Events.add(new SpawnEvent(41,0.1f,500,150));
			stage1Events.add(new SpawnEvent(42,0.1f,500,210));
			stage1Events.add(new SpawnEvent(31,1.0f,500,250));
			stage1Events.add(new SpawnEvent(32,0.1f,500,210));
			stage1Events.add(new SpawnEvent(51,0.1f,500,150));
			stage1Events.add(new SpawnEvent(52,1.0f,500,100));
			stage1Events.add(new SpawnEvent(41,0.1f,500,210));
			stage1Events.add(new SpawnEvent(42,0.1f,600,250));
			stage1Events.add(new SpawnEvent(3,0.8f,700,0));
			break;
		case 0:
			// Beginner Schedule
			stage1Events.add(new SpawnEvent(51,9.0f,900,150));
			stage1Events.add(new SpawnEvent(52,0.4f,900,210));
			stage1Events.add(new SpawnEvent(41,0.8f,800,250));
			stage1Events.add(new SpawnEvent(31,0.8f,800,105));
			stage1Events.add(new SpawnEvent(51,0.9f,900,150));
			stage1Events.add(new SpawnEvent(52,0.1f,800,210));
			
			stage1Events.add(new SpawnEvent(51,4.0f,900,150));
			stage1Events.add(new SpawnEvent(52,0.4f,900,210));
			stage1Events.add(new SpawnEvent(31,0.8f,800,105));
			stage1Events.add(new SpawnEvent(41,0.8f,800,250));
			stage1Events.add(new SpawnEvent(51,0.9f,900,150));
			stage1Events.add(new SpawnEvent(52,0.1f,800,210));
			
			stage1Events.add(new SpawnEvent(41,0.5f,800,250));
			stage1Events.add(new SpawnEvent(31,1.1f,800,100));
			stage1Events.add(new SpawnEvent(32,0.4f,750,120));
			stage1Events.add(new SpawnEvent(51,0.6f,800,150));
			stage1Events.add(new SpawnEvent(52,0.6f,800,210));
			stage1Events.add(new SpawnEvent(41,0.8f,750,250));
			stage1Events.add(new SpawnEvent(42,0.8f,750,200));
			stage1Events.add(new SpawnEvent(31,0.8f,750,100));
			
			stage1Events.add(new SpawnEvent(51,0.6f,800,150));
			stage1Events.add(new SpawnEvent(41,0.2f,750,250));
			stage1Events.add(new SpawnEvent(52,0.1f,800,210));
			stage1Events.add(new SpawnEvent(51,1.6f,800,150));
			stage1Events.add(new SpawnEvent(41,0.1f,800,250));
			stage1Events.add(new SpawnEvent(52,1.0f,800,210));
			stage1Events.add(new SpawnEvent(31,0.1f,800,100));
			stage1Events.add(new SpawnEvent(3,1.5f,900,0));
			
			stage1Events.add(new SpawnEvent(51,4.0f,800,210));
			stage1Events.add(new SpawnEvent(31,0.1f,800,100));
			stage1Events.add(new SpawnEvent(52,1.0f,800,150));
			stage1Events.add(new SpawnEvent(41,0.1f,800,250));
			stage1Events.add(new SpawnEvent(3,1.5f,900,0));
			
			stage1Events.add(new SpawnEvent(51,4.0f,800,150));
			stage1Events.add(new SpawnEvent(41,0.1f,800,250));
			stage1Events.add(new SpawnEvent(52,1.0f,800,210));
			stage1Events.add(new SpawnEvent(31,0.1f,800,100));
			stage1Events.add(new SpawnEvent(3,1.5f,900,0));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rockets only. Beginner's 27 events are exactly the first 27 of Experienced's 42.
	 */
	public void fillStage2Events()
	{
		switch (difficulty)
		{
		case 1:
			// Experienced Schedule
			stage2Events.add(new SpawnEvent(6,0,9.0f,true));
			stage2Events.add(new SpawnEvent(6,1,1.5f,false));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,1.5f,false));
			stage2Events.add(new SpawnEvent(6,4,1.5f,true));
			
			stage2Events.add(new SpawnEvent(6,0,2.0f,false));
			stage2Events.add(new SpawnEvent(6,1,1.5f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,false));
			stage2Events.add(new SpawnEvent(6,3,1.5f,true));
			stage2Events.add(new SpawnEvent(6,4,1.5f,true));
			
			stage2Events.add(new SpawnEvent(6,0,1.5f,false));
			stage2Events.add(new SpawnEvent(6,1,1.5f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,1.5f,false));
			stage2Events.add(new SpawnEvent(6,4,1.5f,true));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,0.2f,false));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,0.2f,false));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,0.2f,false));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,0.2f,true));
			stage2Events.add(new SpawnEvent(6,3,1.5f,false));
			stage2Events.add(new SpawnEvent(6,4,0.2f,true));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,0.2f,true));
			stage2Events.add(new SpawnEvent(6,3,1.5f,false));
			stage2Events.add(new SpawnEvent(6,4,0.2f,true));
			
			// The closing Experienced block places all five rockets at the motorcycle's position,
			// 0.8 s apart.
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.8f,false));
			stage2Events.add(new SpawnEvent(6,2,0.8f,false));
			stage2Events.add(new SpawnEvent(6,3,0.8f,false));
			stage2Events.add(new SpawnEvent(6,4,0.8f,false));
			break;
		case 0:
			// Beginner Schedule
			stage2Events.add(new SpawnEvent(6,0,9.0f,true));
			stage2Events.add(new SpawnEvent(6,1,1.5f,false));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,1.5f,false));
			stage2Events.add(new SpawnEvent(6,4,1.5f,true));
			
			stage2Events.add(new SpawnEvent(6,0,2.0f,false));
			stage2Events.add(new SpawnEvent(6,1,1.5f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,false));
			stage2Events.add(new SpawnEvent(6,3,1.5f,true));
			stage2Events.add(new SpawnEvent(6,4,1.5f,true));
			
			stage2Events.add(new SpawnEvent(6,0,1.5f,false));
			stage2Events.add(new SpawnEvent(6,1,1.5f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,1.5f,false));
			stage2Events.add(new SpawnEvent(6,4,1.5f,true));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,0.2f,false));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			stage2Events.add(new SpawnEvent(6,3,0.2f,false));
			
			stage2Events.add(new SpawnEvent(6,0,2.5f,false));
			stage2Events.add(new SpawnEvent(6,1,0.2f,true));
			stage2Events.add(new SpawnEvent(6,2,1.5f,true));
			
			stage2Events.add(new SpawnEvent(6,3,0.2f,false));
			break;
		default:
			break;
		}
	}


	/**
	 * Both difficulties share every event up to the last block of seven cars. Experienced then
	 * adds three car-and-springboard blocks before its final car event, while Beginner goes
	 * straight to its final car event.
	 */
	public void fillStage3Events()
	{
		switch (difficulty)
		{
		case 1:
			// Experienced Schedule
			stage3Events.add(new SpawnEvent(51, 9,800,150));
			stage3Events.add(new SpawnEvent(52,0.1f,800,210));
			stage3Events.add(new SpawnEvent(31,0.5f,800,100));
			stage3Events.add(new SpawnEvent(41,0.1f,800,250));
			
			stage3Events.add(new SpawnEvent(51, 2.0f,800,150));
			stage3Events.add(new SpawnEvent(52,0.1f,800,210));
			stage3Events.add(new SpawnEvent(41,0.5f,800,250));
			stage3Events.add(new SpawnEvent(31,0.1f,800,100));
			
			stage3Events.add(new SpawnEvent(51, 2.0f,800,150));
			stage3Events.add(new SpawnEvent(52,0.1f,800,210));
			stage3Events.add(new SpawnEvent(31,0.5f,800,100));
			stage3Events.add(new SpawnEvent(41,0.1f,800,250));
			
			// From this block on, cars start at x 460 instead of 800.
			stage3Events.add(new SpawnEvent(51, 2.5f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(31,0.5f,460,100));
			stage3Events.add(new SpawnEvent(41,0.1f,460,250));
			
			stage3Events.add(new SpawnEvent(51, 1.1f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(41,0.5f,460,250));
			stage3Events.add(new SpawnEvent(31,0.1f,460,100));
			
			stage3Events.add(new SpawnEvent(51, 1.1f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(31,0.5f,460,100));
			stage3Events.add(new SpawnEvent(41,0.1f,460,250));
			
			stage3Events.add(new SpawnEvent(51, 1.1f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(41,0.5f,460,250));
			stage3Events.add(new SpawnEvent(31,0.1f,460,100));
			
			stage3Events.add(new SpawnEvent(32,0.8f,460,150));
			stage3Events.add(new SpawnEvent(51,0.1f,460,210));
			stage3Events.add(new SpawnEvent(42,0.1f,460,250));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
			
			stage3Events.add(new SpawnEvent(31,3.0f,460,100));
			stage3Events.add(new SpawnEvent(52,0.1f,460,160));
			stage3Events.add(new SpawnEvent(41,0.1f,460,210));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
			
			stage3Events.add(new SpawnEvent(32,3.0f,460,100));
			stage3Events.add(new SpawnEvent(51,0.1f,460,210));
			stage3Events.add(new SpawnEvent(42,0.1f,460,255));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
		
			stage3Events.add(new SpawnEvent(51, 3.0f,460,150));
			stage3Events.add(new SpawnEvent(52,0.6f,460,210));
			stage3Events.add(new SpawnEvent(41,0.5f,460,260));
			stage3Events.add(new SpawnEvent(31,0.1f,460,100));
			stage3Events.add(new SpawnEvent(41,0.5f,460,210));
			stage3Events.add(new SpawnEvent(32,0.1f,460,120));
			
			stage3Events.add(new SpawnEvent(51, 0.1f,460,190));
			stage3Events.add(new SpawnEvent(52,0.4f,460,270));
			stage3Events.add(new SpawnEvent(51, 0.8f,460,150));
			stage3Events.add(new SpawnEvent(52,0.6f,460,210));
			stage3Events.add(new SpawnEvent(31,0.5f,460,110));
			stage3Events.add(new SpawnEvent(41,0.1f,460,270));
			stage3Events.add(new SpawnEvent(42,0.5f,460,210));
			stage3Events.add(new SpawnEvent(32,0.1f,460,150));
			
			stage3Events.add(new SpawnEvent(51, 0.1f,460,190));
			stage3Events.add(new SpawnEvent(52,0.4f,460,270));
			stage3Events.add(new SpawnEvent(31,0.6f,460,100));
			stage3Events.add(new SpawnEvent(41,0.3f,460,210));
			stage3Events.add(new SpawnEvent(42,0.5f,460,260));
			stage3Events.add(new SpawnEvent(51, 0.5f,460,150));
			stage3Events.add(new SpawnEvent(52,0.2f,460,210));
			
			stage3Events.add(new SpawnEvent(31,3.0f,480,100));
			stage3Events.add(new SpawnEvent(32,0.1f,480,210));
			stage3Events.add(new SpawnEvent(41,0.1f,480,255));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
			
			stage3Events.add(new SpawnEvent(31,3.0f,480,100));
			stage3Events.add(new SpawnEvent(32,0.1f,480,150));
			stage3Events.add(new SpawnEvent(42,0.1f,480,255));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
			
			stage3Events.add(new SpawnEvent(51, 3.0f,480,150));
			stage3Events.add(new SpawnEvent(52,0.1f,480,210));
			stage3Events.add(new SpawnEvent(41,0.1f,480,255));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
			// Its 5.0 s wait is used twice: once before it fires, and again before the stage ends
			// and selectSchedule sees stage 4.
			stage3Events.add(new SpawnEvent(31,5.0f,480,1500));
			break;
		case 0:
			// Beginner Schedule
			stage3Events.add(new SpawnEvent(51, 9,800,150));
			stage3Events.add(new SpawnEvent(52,0.1f,800,210));
			stage3Events.add(new SpawnEvent(31,0.5f,800,100));
			stage3Events.add(new SpawnEvent(41,0.1f,800,250));
			
			stage3Events.add(new SpawnEvent(51, 2.0f,800,150));
			stage3Events.add(new SpawnEvent(52,0.1f,800,210));
			stage3Events.add(new SpawnEvent(41,0.5f,800,250));
			stage3Events.add(new SpawnEvent(31,0.1f,800,100));
			
			stage3Events.add(new SpawnEvent(51, 2.0f,800,150));
			stage3Events.add(new SpawnEvent(52,0.1f,800,210));
			stage3Events.add(new SpawnEvent(31,0.5f,800,100));
			stage3Events.add(new SpawnEvent(41,0.1f,800,250));
			
			stage3Events.add(new SpawnEvent(51, 2.5f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(31,0.5f,460,100));
			stage3Events.add(new SpawnEvent(41,0.1f,460,250));
			
			stage3Events.add(new SpawnEvent(51, 1.1f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(41,0.5f,460,250));
			stage3Events.add(new SpawnEvent(31,0.1f,460,100));
			
			stage3Events.add(new SpawnEvent(51, 1.1f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(31,0.5f,460,100));
			stage3Events.add(new SpawnEvent(41,0.1f,460,250));
			
			stage3Events.add(new SpawnEvent(51, 1.1f,460,150));
			stage3Events.add(new SpawnEvent(52,0.1f,460,210));
			stage3Events.add(new SpawnEvent(41,0.5f,460,250));
			stage3Events.add(new SpawnEvent(31,0.1f,460,100));
			
			stage3Events.add(new SpawnEvent(32,0.8f,460,150));
			stage3Events.add(new SpawnEvent(51,0.1f,460,210));
			stage3Events.add(new SpawnEvent(42,0.1f,460,250));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
			
			stage3Events.add(new SpawnEvent(31,3.0f,460,100));
			stage3Events.add(new SpawnEvent(52,0.1f,460,160));
			stage3Events.add(new SpawnEvent(41,0.1f,460,210));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
			
			stage3Events.add(new SpawnEvent(32,3.0f,460,100));
			stage3Events.add(new SpawnEvent(51,0.1f,460,210));
			stage3Events.add(new SpawnEvent(42,0.1f,460,255));
			stage3Events.add(new SpawnEvent(3,0.8f,900,0));
		
			stage3Events.add(new SpawnEvent(51, 3.0f,460,150));
			stage3Events.add(new SpawnEvent(52,0.6f,460,210));
			stage3Events.add(new SpawnEvent(41,0.5f,460,260));
			stage3Events.add(new SpawnEvent(31,0.1f,460,100));
			stage3Events.add(new SpawnEvent(41,0.5f,460,210));
			stage3Events.add(new SpawnEvent(32,0.1f,460,120));
			
			stage3Events.add(new SpawnEvent(51, 0.1f,460,190));
			stage3Events.add(new SpawnEvent(52,0.4f,460,270));
			stage3Events.add(new SpawnEvent(51, 0.8f,460,150));
			stage3Events.add(new SpawnEvent(52,0.6f,460,210));
			stage3Events.add(new SpawnEvent(31,0.5f,460,110));
			stage3Events.add(new SpawnEvent(41,0.1f,460,270));
			stage3Events.add(new SpawnEvent(42,0.5f,460,210));
			stage3Events.add(new SpawnEvent(32,0.1f,460,150));
			
			stage3Events.add(new SpawnEvent(51, 0.1f,460,190));
			stage3Events.add(new SpawnEvent(52,0.4f,460,270));
			stage3Events.add(new SpawnEvent(31,0.6f,460,100));
			stage3Events.add(new SpawnEvent(41,0.3f,460,210));
			stage3Events.add(new SpawnEvent(42,0.5f,460,260));
			stage3Events.add(new SpawnEvent(51, 0.5f,460,150));
			stage3Events.add(new SpawnEvent(52,0.2f,460,210));
			
			// As with the Experienced list, this last wait of 5.0 s also decides when the stage
			// ends and selectSchedule ends the game.
			stage3Events.add(new SpawnEvent(32,5.0f,480,1500));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Activates every child of level whose title matches, ignoring case; level has to be set
	 * through setMenus first.
	 */
	public void showEndLevelMenu()
	{
		for(int i = 0, j = level.getChildren().size(); i < j; i++)
		{
			com.garvivex.entity.Scene scene = level.getChildren().get(i);
			if(scene.getTitle().equalsIgnoreCase("EndLevelMenu"))
				scene.setActive(true);
		}
	}
	
	/**
	 * stageIndex must be cleared before restartStage, because its initLevel call selects the
	 * schedule from stageIndex.
	 */
	public void resetGame()
	{
		stageIndex = 0;
		restartStage();
	}

	public void restartStage()
	{
		// initLevel does not touch eventIndex, so it is cleared here for the rebuilt schedule to
		// start at its first event.
		eventIndex = 0;
		// initLevel rebuilds the object lists, every spawned object and all four schedules as new
		// lists, so refilling does not duplicate events. stageIndex is kept, so selectSchedule
		// inside initLevel picks the same stage again.
		initLevel(500, 220);
		// The stage runs from its start again: stage 0 waits the 4 s segmentLength starts with,
		// a later stage its first event's wait, as when the schedule reached it.
		elapsed = 0;
		segmentLength = (stageIndex == 0) ? 4f : currentSchedule.get(0).waitTime;
	}
}
