/*
 * Runs one stage of a side-scrolling shooter. update scrolls a spawn timeline, spawns enemies from
 * the stage table, and moves them and lets them fire. It then turns the collected letters into an
 * attack code, fires it, and resolves collisions among shots, enemies, pickups and the player;
 * render draws the result. checkpointIndices splits each table into waves and holds the scroll
 * until enough enemies die. enemies holds Actor objects, playerBullets holds player shots plus
 * enemy shots and letter drops, and enemyBullets holds attack 29 and 30 shots, type 79 shots and
 * items. Progress counters and letter slots are static and shared by every instance.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the state of one stage run. The spawn tables are instance fields, so each new controller
 * starts from freshly built rows, while the fields marked static carry over from one instance to
 * the next.
 */
public class StageController {
	/**
	 * Shared source for the enemy fire rolls and for choosing between score and heal items.
	 */
	Random random = new Random(); // 랜덤값을 위한 객체 생성
	int posX; // 플레이어 X 좌표
	int posY; // 플레이어 Y 좌표
	/**
	 * Scroll position of the spawn timeline. It starts at 0 and only decreases, by 1 or 2 per
	 * update while spawning is allowed. A table row spawns once (row position - first row
	 * position) * 20 + timeOffset reaches 0 or less.
	 */
	int timeOffset; // 스크롤 오프셋
	int spareCounter; // 미사용 카운터
	byte spareByteFirst; // 미사용 바이트
	byte spareByteSecond; // 미사용 바이트
	/**
	 * Stored from the update arguments only so render can pass it back to the player sprite, like
	 * direction.
	 */
	byte weapon; // 무기 (weapon)
	byte spareByteThird; // 미사용 바이트
	/**
	 * Attack code picked from the collected letters on each update. 0 means no combination
	 * matched, 1 to 15 are runs of a single letter and 16 to 33 are mixed combinations, as
	 * patternToCode maps them.
	 */
	byte attackType; // 공격 유형
	/**
	 * Basic attack code built from how many slots repeat the first letter. It chooses the ordinary
	 * volley and is replaced by attackType only in the cases tested after the combination search.
	 */
	byte attackCase; // 공격 케이스
	byte direction; // 방향 (direction)
	/**
	 * Cycles 0, 1, 2 and back to 0 across updates. Shots are created only on the tick where it is
	 * 0, so at most one volley comes out every three ticks.
	 */
	byte attackPhase; // 공격 단계
	/**
	 * Index of the next unspawned row in the current stage table. It is static, so every instance
	 * shares it, and the constructor resets it to 0.
	 */
	static int spawnIndex = 0; // 스폰 인덱스
	/**
	 * Enemies removed in state 3 so far. It is compared with the cumulative checkpoint counts to
	 * open the next wave. Enemies that leave the screen on the left are removed without being
	 * counted.
	 */
	static int killCount = 0; // 킬 카운트
	/**
	 * Which entry of the current stage's checkpointIndices row is active. It advances when
	 * killCount reaches that entry.
	 */
	static int waveIndex = 0; // 웨이브 인덱스
	/**
	 * Counter for the looping combination codes. A combination fires only on a phase-0 tick while
	 * this is 0, and the counter is set back to 0 on the tick after it reaches 10.
	 */
	static int comboCount = 0; // 콤보 카운트
	/**
	 * While true, each update adds one to GameCanvas.creditTick and the ordinary volley is
	 * skipped. Each update clears it unless attackType is 31, 32 or 33.
	 */
	static boolean chargeFlag = false; // 차지 상태 플래그
	Graphics graphics = null; // 그래픽 객체
	/**
	 * Sprite sheets are static and loaded by the first constructor only. Player shots are built
	 * with attack04Image and enemy shots, drops and items with attack01Image, all paired with
	 * boboImage.
	 */
	static Image attack04Image = null; // 공격 04 이미지
	static Image boboImage = null; // 보보 이미지
	static Image attack05Image = null; // 공격 05 이미지
	static Image enemy01Image = null; // 적 01 이미지
	static Image enemy02Image = null; // 적 02 이미지
	static Image enemy03Image = null; // 적 03 이미지
	static Image enemy04Image = null; // 적 04 이미지
	static Image enemy05Image = null; // 적 05 이미지
	static Image enemy06Image = null; // 적 06 이미지
	static Image enemy07Image = null; // 적 07 이미지
	static Image attack01Image = null; // 공격 01 이미지
	static Image attack02Image = null; // 공격 02 이미지
	static Image attack06Image = null; // 공격 06 이미지
	static Image attack07Image = null; // 공격 07 이미지
	static Image attack08Image = null; // 공격 08 이미지
	static Image attack09Image = null; // 공격 09 이미지
	static Image itemImage = null; // 아이템 이미지
	static Image newBadgeImage = null; // 새 배지 이미지
	static Image digitsImage = null; // 숫자 이미지
	/**
	 * Sprite passed in on each update. render draws through it, so render needs at least one
	 * earlier update call or it dereferences null.
	 */
	CharacterSprite player = null; // 플레이어 스프라이트
	/**
	 * When true the timeline scrolls and new rows can spawn. It drops to false once spawnIndex
	 * reaches the current checkpoint and turns true again when killCount catches up, except after
	 * the last checkpoint.
	 */
	boolean spawnReady = true; // 스폰 준비 상태
	/**
	 * Besides the player's ordinary shots (types 0 to 34), this also carries every enemy shot
	 * (types 35 and up, or negative) and the letter drops 98 to 101. The second collision pass
	 * tells them apart by type.
	 */
	private Vector playerBullets; // 탄환 벡터
	/**
	 * Holds attack 29 and 30 shots, the type 79 shot fired by type 19 enemies, and the score (102)
	 * and heal (103) items. These are collided in the first pass, before playerBullets.
	 */
	private Vector enemyBullets; // 특수 탄환 및 아이템 벡터
	/**
	 * Live Actor objects in spawn order. Index 0 is the target that homing types 18 to 20 follow.
	 */
	private Vector enemies; // 적 벡터
	// 각 행: 등장 위치(20px 단위), 줄(26px 단위), 적 종류, reset 인자, 기본 체력, Actor 생성자 인자 5개
	int[][] stage3Spawns = new int[][]{ // 스테이지 3 적 스폰 테이블
		{9, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {10, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{11, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {12, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{13, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {13, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{14, 3, 11, 0, 65, 4, 10, 30, 10, 0}, {15, 2, 7, 0, 50, 6, 15, 0, 15, 250},
		{15, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {15, 3, 12, 0, 80, 6, 20, 30, 20, 300},
		{16, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {16, 5, 7, 0, 50, 6, 15, 0, 15, 250},
		{17, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {17, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{18, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {18, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{19, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {20, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{21, 3, 12, 0, 80, 6, 20, 30, 20, 300}, {22, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{22, 3, 10, 0, 65, 4, 10, 30, 10, 0}, {22, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{23, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {23, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{24, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {25, 3, 7, 0, 50, 6, 15, 0, 15, 250},
		{26, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {27, 3, 12, 0, 80, 6, 20, 30, 20, 300},
		{28, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {29, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{29, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {30, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{30, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {31, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{32, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {33, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{34, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {35, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{35, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {36, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{37, 3, 8, 0, 65, 4, 10, 30, 10, 0}, {38, 2, 12, 0, 80, 6, 20, 30, 20, 300},
		{38, 4, 12, 0, 80, 6, 20, 30, 20, 300}, {39, 3, 14, 0, 120, 8, 15, 20, 15, 350},
		{40, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {40, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{41, 3, 9, 0, 65, 4, 10, 30, 10, 0}, {42, 3, 7, 0, 50, 6, 15, 0, 15, 250},
		{43, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {43, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{44, 4, 12, 0, 80, 6, 20, 30, 20, 300}, {45, 3, 12, 0, 80, 6, 20, 30, 20, 300},
		{45, 5, 12, 0, 80, 6, 20, 30, 20, 300}, {50, 4, 17, 0, 900, 8, 20, 40, 20, 500}};
	/**
	 * All nine tables list rows in nondecreasing position order and start at position 9, so the
	 * spawn loop releases them in table order. Example: a row at position 15 enters when
	 * timeOffset reaches -120, at x = screenWidth + (15 - 9) * 20 - 120 = screenWidth, the right
	 * screen edge.
	 */
	int[][] stage1Spawns = new int[][]{ // 스테이지 1 적 스폰 테이블
		{9, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {10, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{11, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {12, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{13, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {14, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{15, 4, 13, 0, 35, 6, 15, 0, 15, 200}, {16, 3, 13, 0, 35, 6, 15, 0, 15, 200},
		{16, 5, 13, 0, 35, 6, 15, 0, 15, 200}, {17, 4, 8, 0, 65, 4, 10, 30, 10, 0},
		{18, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {19, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{20, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {21, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{22, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {23, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{24, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {25, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{26, 3, 12, 0, 80, 6, 20, 30, 20, 300}, {27, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{28, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {28, 5, 13, 0, 35, 6, 15, 0, 15, 200},
		{29, 4, 9, 0, 65, 4, 10, 30, 10, 0}, {30, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{31, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {31, 5, 13, 0, 35, 6, 15, 0, 15, 200},
		{32, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {33, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{34, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {35, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{36, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {37, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{38, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {39, 2, 13, 0, 35, 6, 15, 0, 15, 200},
		{40, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {41, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{42, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {43, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{44, 5, 13, 0, 35, 6, 15, 0, 15, 200}, {45, 3, 10, 0, 65, 4, 10, 30, 10, 0},
		{45, 4, 11, 0, 65, 4, 10, 30, 10, 0}, {46, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{47, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {47, 5, 13, 0, 35, 6, 15, 0, 15, 200},
		{48, 4, 13, 0, 35, 6, 15, 0, 15, 200}, {49, 3, 13, 0, 35, 6, 15, 0, 15, 200},
		{49, 5, 13, 0, 35, 6, 15, 0, 15, 200}, {50, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{50, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {50, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{51, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {51, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{56, 3, 14, 0, 360, 8, 15, 20, 15, 350}};
	int[][] stage2Spawns = new int[][]{ // 스테이지 2 적 스폰 테이블
		{9, 2, 5, 0, 25, 4, 8, 0, 10, 150}, {10, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{11, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {12, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{13, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {14, 5, 5, 0, 25, 4, 8, 0, 10, 150},
		{15, 4, 13, 0, 35, 6, 15, 0, 15, 200}, {16, 3, 13, 0, 35, 6, 15, 0, 15, 200},
		{16, 5, 13, 0, 35, 6, 15, 0, 15, 200}, {17, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{18, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {18, 5, 13, 0, 35, 6, 15, 0, 15, 200},
		{18, 4, 8, 0, 65, 4, 10, 30, 10, 0}, {19, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{20, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {20, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{21, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {21, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{22, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {23, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{24, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {25, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{26, 5, 5, 0, 25, 4, 8, 0, 10, 150}, {27, 2, 13, 0, 35, 6, 15, 0, 15, 200},
		{28, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {28, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{29, 2, 13, 0, 35, 6, 15, 0, 15, 200}, {30, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{31, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {32, 5, 5, 0, 25, 4, 8, 0, 10, 150},
		{33, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {34, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{35, 2, 5, 0, 25, 4, 8, 0, 10, 150}, {36, 5, 5, 0, 25, 4, 8, 0, 10, 150},
		{37, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {38, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{39, 2, 8, 0, 65, 4, 10, 30, 10, 0}, {39, 4, 10, 0, 65, 4, 10, 30, 10, 0},
		{40, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {41, 2, 7, 0, 50, 6, 15, 0, 15, 250},
		{41, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {42, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{42, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {43, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{43, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {44, 2, 9, 0, 65, 4, 10, 30, 10, 0},
		{45, 4, 11, 0, 65, 4, 10, 30, 10, 0}, {50, 4, 16, 0, 450, 8, 20, 40, 20, 400}};
	int[][] stage4Spawns = new int[][]{ // 스테이지 4 적 스폰 테이블
		{9, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {10, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{11, 3, 15, 0, 100, 8, 20, 40, 20, 350}, {12, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{12, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {13, 2, 14, 0, 120, 8, 15, 20, 15, 350},
		{13, 5, 14, 0, 120, 8, 15, 20, 15, 350}, {14, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{14, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {15, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{15, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {15, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{16, 2, 9, 0, 65, 4, 10, 30, 10, 0}, {16, 4, 10, 0, 65, 4, 10, 30, 10, 0},
		{17, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {18, 2, 7, 0, 50, 6, 15, 0, 15, 250},
		{19, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {20, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{21, 5, 7, 0, 50, 6, 15, 0, 15, 250}, {22, 4, 15, 0, 100, 8, 20, 40, 20, 350},
		{23, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {24, 3, 7, 0, 50, 6, 15, 0, 15, 250},
		{25, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {26, 5, 7, 0, 50, 6, 15, 0, 15, 250},
		{27, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {27, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{28, 3, 11, 0, 65, 4, 10, 30, 10, 0}, {28, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{28, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {30, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{31, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {31, 4, 14, 0, 120, 8, 15, 20, 15, 350},
		{32, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {33, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{33, 3, 14, 0, 120, 8, 15, 20, 15, 350}, {34, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{35, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {35, 4, 14, 0, 120, 8, 15, 20, 15, 350},
		{36, 3, 11, 0, 65, 4, 10, 30, 10, 0}, {37, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{38, 4, 15, 0, 100, 8, 20, 40, 20, 350}, {39, 3, 7, 0, 50, 6, 15, 0, 15, 250},
		{40, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {41, 3, 15, 0, 100, 8, 20, 40, 20, 350},
		{42, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {43, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{43, 3, 8, 0, 65, 4, 10, 30, 10, 0}, {43, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{44, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {44, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{45, 3, 16, 0, 150, 8, 20, 40, 20, 400}, {50, 3, 22, 0, 1350, 8, 20, 40, 40, 1200}};
	int[][] stage5Spawns = new int[][]{ // 스테이지 5 적 스폰 테이블
		{9, 2, 5, 0, 25, 4, 8, 0, 10, 150}, {10, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{11, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {12, 5, 5, 0, 25, 4, 8, 0, 10, 150},
		{13, 2, 5, 0, 25, 4, 8, 0, 10, 150}, {14, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{15, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {16, 5, 5, 0, 25, 4, 8, 0, 10, 150},
		{17, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {17, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{18, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {19, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{19, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {20, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{21, 4, 10, 0, 65, 4, 10, 30, 10, 0}, {22, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{22, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {23, 3, 7, 0, 50, 6, 15, 0, 15, 250},
		{24, 5, 6, 0, 15, 4, 8, 0, 8, 100}, {24, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{25, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {26, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{27, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {28, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{29, 5, 5, 0, 25, 4, 8, 0, 10, 150}, {30, 3, 16, 0, 150, 8, 20, 40, 20, 400},
		{31, 2, 5, 0, 25, 4, 8, 0, 10, 150}, {32, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{33, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {34, 5, 5, 0, 25, 4, 8, 0, 10, 150},
		{35, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {35, 2, 7, 0, 50, 6, 15, 0, 15, 250},
		{36, 3, 16, 0, 150, 8, 20, 40, 20, 400}, {37, 2, 8, 0, 65, 4, 10, 30, 10, 0},
		{37, 4, 11, 0, 65, 4, 10, 30, 10, 0}, {38, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{39, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {40, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{41, 5, 5, 0, 25, 4, 8, 0, 10, 150}, {42, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{43, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {44, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{45, 5, 5, 0, 25, 4, 8, 0, 10, 150}, {46, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{46, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {47, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{47, 3, 17, 0, 300, 8, 20, 40, 20, 500}, {47, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{48, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {48, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{49, 3, 9, 0, 65, 4, 10, 30, 10, 0}, {50, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{50, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {50, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{51, 2, 12, 0, 80, 6, 20, 30, 20, 300}, {51, 4, 12, 0, 80, 6, 20, 30, 20, 300},
		{52, 3, 12, 0, 80, 6, 20, 30, 20, 300}, {53, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{53, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {58, 4, 18, 0, 1200, 8, 20, 40, 20, 600}};
	int[][] stage6Spawns = new int[][]{ // 스테이지 6 적 스폰 테이블
		{9, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {10, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{10, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {11, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{11, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {12, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{12, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {13, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{14, 2, 13, 0, 35, 6, 15, 0, 15, 200}, {14, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{15, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {16, 2, 13, 0, 35, 6, 15, 0, 15, 200},
		{16, 4, 13, 0, 35, 6, 15, 0, 15, 200}, {17, 3, 10, 0, 65, 4, 10, 30, 10, 0},
		{18, 2, 12, 0, 80, 6, 20, 30, 20, 300}, {18, 4, 12, 0, 80, 6, 20, 30, 20, 300},
		{19, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {20, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{20, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {21, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{21, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {22, 5, 7, 0, 50, 6, 15, 0, 15, 250},
		{23, 2, 13, 0, 35, 6, 15, 0, 15, 200}, {24, 3, 13, 0, 35, 6, 15, 0, 15, 200},
		{25, 4, 13, 0, 35, 6, 15, 0, 15, 200}, {26, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{27, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {28, 2, 13, 0, 35, 6, 15, 0, 15, 200},
		{29, 3, 11, 0, 65, 4, 10, 30, 10, 0}, {30, 2, 15, 0, 100, 8, 20, 40, 20, 350},
		{30, 4, 15, 0, 100, 8, 20, 40, 20, 350}, {31, 3, 8, 0, 65, 4, 10, 30, 10, 0},
		{32, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {33, 3, 14, 0, 120, 8, 15, 20, 15, 350},
		{33, 2, 13, 0, 35, 6, 15, 0, 15, 200}, {34, 3, 13, 0, 35, 6, 15, 0, 15, 200},
		{35, 4, 13, 0, 35, 6, 15, 0, 15, 200}, {36, 4, 14, 0, 120, 8, 15, 20, 15, 350},
		{36, 3, 13, 0, 35, 6, 15, 0, 15, 200}, {37, 4, 13, 0, 35, 6, 15, 0, 15, 200},
		{38, 2, 12, 0, 80, 6, 20, 30, 20, 300}, {38, 4, 12, 0, 80, 6, 20, 30, 20, 300},
		{39, 3, 9, 0, 65, 4, 10, 30, 10, 0}, {40, 2, 12, 0, 80, 6, 20, 30, 20, 300},
		{40, 4, 12, 0, 80, 6, 20, 30, 20, 300}, {41, 3, 14, 0, 120, 8, 15, 20, 15, 350},
		{42, 4, 14, 0, 120, 8, 15, 20, 15, 350}, {43, 2, 14, 0, 120, 8, 15, 20, 15, 350},
		{48, 3, 19, 0, 1800, 8, 20, 40, 30, 700}};
	int[][] stage7Spawns = new int[][]{ // 스테이지 7 적 스폰 테이블
		{9, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {10, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{11, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {12, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{13, 3, 6, 0, 15, 4, 8, 0, 8, 100}, {14, 4, 6, 0, 15, 4, 8, 0, 8, 100},
		{15, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {16, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{17, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {18, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{19, 4, 18, 0, 400, 8, 20, 40, 20, 600}, {20, 2, 7, 0, 50, 6, 15, 0, 15, 250},
		{21, 3, 16, 0, 150, 8, 20, 40, 20, 400}, {22, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{23, 3, 8, 0, 65, 4, 10, 30, 10, 0}, {24, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{25, 5, 16, 0, 150, 8, 20, 40, 20, 400}, {26, 2, 7, 0, 50, 6, 15, 0, 15, 250},
		{27, 2, 12, 0, 80, 6, 20, 30, 20, 300}, {28, 3, 12, 0, 80, 6, 20, 30, 20, 300},
		{28, 4, 12, 0, 80, 6, 20, 30, 20, 300}, {29, 5, 12, 0, 80, 6, 20, 30, 20, 300},
		{30, 4, 15, 0, 100, 8, 20, 40, 20, 350}, {31, 3, 15, 0, 100, 8, 20, 40, 20, 350},
		{32, 2, 15, 0, 100, 8, 20, 40, 20, 350}, {33, 3, 12, 0, 80, 6, 20, 30, 20, 300},
		{34, 2, 10, 0, 65, 4, 10, 30, 10, 0}, {34, 4, 11, 0, 65, 4, 10, 30, 10, 0},
		{35, 5, 16, 0, 150, 8, 20, 40, 20, 400}, {36, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{37, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {38, 2, 6, 0, 15, 4, 8, 0, 8, 100},
		{39, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {40, 4, 18, 0, 400, 8, 20, 40, 20, 600},
		{41, 2, 18, 0, 400, 8, 20, 40, 20, 600}, {42, 4, 16, 0, 150, 8, 20, 40, 20, 400},
		{43, 3, 16, 0, 150, 8, 20, 40, 20, 400}, {44, 2, 16, 0, 150, 8, 20, 40, 20, 400},
		{45, 3, 9, 0, 65, 4, 10, 30, 10, 0}, {46, 2, 19, 0, 600, 8, 20, 40, 30, 700},
		{46, 4, 19, 0, 600, 8, 20, 40, 30, 700}, {51, 3, 20, 0, 4200, 8, 20, 60, 30, 1600}};
	int[][] stage8Spawns = new int[][]{ // 스테이지 8 적 스폰 테이블
		{9, 2, 5, 0, 25, 4, 8, 0, 10, 150}, {10, 3, 5, 0, 25, 4, 8, 0, 10, 150},
		{11, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {12, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{13, 3, 5, 0, 25, 4, 8, 0, 10, 150}, {14, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{15, 3, 15, 0, 100, 8, 20, 40, 20, 350}, {16, 2, 15, 0, 100, 8, 20, 40, 20, 350},
		{17, 4, 15, 0, 100, 8, 20, 40, 20, 350}, {18, 3, 9, 0, 65, 4, 10, 30, 10, 0},
		{19, 4, 15, 0, 100, 8, 20, 40, 20, 350}, {20, 3, 15, 0, 100, 8, 20, 40, 20, 350},
		{21, 2, 15, 0, 100, 8, 20, 40, 20, 350}, {22, 3, 17, 0, 300, 8, 20, 40, 20, 500},
		{23, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {23, 4, 7, 0, 50, 6, 15, 0, 15, 250},
		{24, 2, 11, 0, 65, 4, 10, 30, 10, 0}, {24, 4, 10, 0, 65, 4, 10, 30, 10, 0},
		{25, 2, 19, 0, 600, 8, 20, 40, 30, 700}, {26, 3, 19, 0, 600, 8, 20, 40, 30, 700},
		{27, 4, 15, 0, 100, 8, 20, 40, 20, 350}, {28, 2, 5, 0, 25, 4, 8, 0, 10, 150},
		{28, 3, 15, 0, 100, 8, 20, 40, 20, 350}, {28, 4, 5, 0, 25, 4, 8, 0, 10, 150},
		{29, 2, 5, 0, 25, 4, 8, 0, 10, 150}, {29, 3, 15, 0, 100, 8, 20, 40, 20, 350},
		{29, 4, 5, 0, 25, 4, 8, 0, 10, 150}, {30, 2, 15, 0, 100, 8, 20, 40, 20, 350},
		{31, 2, 19, 0, 600, 8, 20, 40, 30, 700}, {32, 3, 19, 0, 600, 8, 20, 40, 30, 700},
		{33, 2, 8, 0, 65, 4, 10, 30, 10, 0}, {34, 4, 9, 0, 65, 4, 10, 30, 10, 0},
		{35, 3, 17, 0, 300, 8, 20, 40, 20, 500}, {36, 2, 7, 0, 50, 6, 15, 0, 15, 250},
		{36, 5, 7, 0, 50, 6, 15, 0, 15, 250}, {37, 2, 17, 0, 300, 8, 20, 40, 20, 500},
		{37, 3, 7, 0, 50, 6, 15, 0, 15, 250}, {37, 4, 17, 0, 300, 8, 20, 40, 20, 500},
		{38, 2, 19, 0, 600, 8, 20, 40, 30, 700}, {38, 3, 15, 0, 100, 8, 20, 40, 20, 350},
		{38, 4, 19, 0, 600, 8, 20, 40, 30, 700}, {39, 5, 15, 0, 100, 8, 20, 40, 20, 350},
		{40, 3, 15, 0, 100, 8, 20, 40, 20, 350}, {45, 3, 21, 0, 6000, 8, 20, 40, 40, 2000}};
	int[][] stage9Spawns = new int[][]{ // 스테이지 9 적 스폰 테이블
		{9, 2, 15, 0, 100, 8, 20, 40, 20, 350}, {10, 4, 15, 0, 100, 8, 20, 40, 20, 350},
		{11, 3, 15, 0, 100, 8, 20, 40, 20, 350}, {12, 5, 15, 0, 100, 8, 20, 40, 20, 350},
		{13, 3, 15, 0, 100, 8, 20, 40, 20, 350}, {14, 2, 15, 0, 100, 8, 20, 40, 20, 350},
		{14, 4, 15, 0, 100, 8, 20, 40, 20, 350}, {15, 2, 19, 0, 600, 8, 20, 40, 30, 700},
		{15, 4, 19, 0, 600, 8, 20, 40, 30, 700}, {16, 3, 11, 0, 65, 4, 10, 30, 10, 0},
		{16, 2, 17, 0, 300, 8, 20, 40, 20, 500}, {16, 5, 17, 0, 300, 8, 20, 40, 20, 500},
		{17, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {17, 3, 7, 0, 50, 6, 15, 0, 15, 250},
		{17, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {17, 5, 7, 0, 50, 6, 15, 0, 15, 250},
		{18, 2, 7, 0, 50, 6, 15, 0, 15, 250}, {18, 3, 7, 0, 50, 6, 15, 0, 15, 250},
		{18, 4, 7, 0, 50, 6, 15, 0, 15, 250}, {18, 5, 7, 0, 50, 6, 15, 0, 15, 250},
		{19, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {19, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{19, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {19, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{20, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {20, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{20, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {20, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{21, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {21, 3, 12, 0, 80, 6, 20, 30, 20, 300},
		{21, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {21, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{22, 2, 6, 0, 15, 4, 8, 0, 8, 100}, {22, 3, 6, 0, 15, 4, 8, 0, 8, 100},
		{22, 4, 6, 0, 15, 4, 8, 0, 8, 100}, {22, 5, 6, 0, 15, 4, 8, 0, 8, 100},
		{23, 2, 12, 0, 80, 6, 20, 30, 20, 300}, {23, 4, 12, 0, 80, 6, 20, 30, 20, 300},
		{24, 5, 12, 0, 80, 6, 20, 30, 20, 300}, {24, 3, 12, 0, 80, 6, 20, 30, 20, 300},
		{24, 4, 12, 0, 80, 6, 20, 30, 20, 300}, {25, 2, 17, 0, 300, 8, 20, 40, 20, 500},
		{25, 4, 17, 0, 300, 8, 20, 40, 20, 500}, {26, 3, 19, 0, 600, 8, 20, 40, 30, 700},
		{27, 3, 14, 0, 120, 8, 15, 20, 15, 350}, {28, 2, 14, 0, 120, 8, 15, 20, 15, 350},
		{28, 4, 14, 0, 120, 8, 15, 20, 15, 350}, {29, 3, 19, 0, 600, 8, 20, 40, 30, 700},
		{30, 2, 19, 0, 600, 8, 20, 40, 30, 700}, {30, 4, 19, 0, 600, 8, 20, 40, 30, 700},
		{31, 5, 19, 0, 600, 8, 20, 40, 30, 700}, {32, 2, 20, 0, 1400, 8, 20, 60, 30, 1600},
		{33, 4, 20, 0, 1400, 8, 20, 60, 30, 1600}, {34, 3, 15, 0, 100, 8, 20, 40, 20, 350},
		{35, 2, 15, 0, 100, 8, 20, 40, 20, 350}, {35, 4, 15, 0, 100, 8, 20, 40, 20, 350},
		{36, 5, 15, 0, 100, 8, 20, 40, 20, 350}, {36, 3, 15, 0, 100, 8, 20, 40, 20, 350},
		{36, 2, 22, 0, 450, 8, 20, 40, 40, 1200}, {41, 3, 21, 0, 6000, 8, 20, 40, 40, 2000}};
	/**
	 * Indexed by GameCanvas.stageIndex, with stage 1 at index 0. Field initializers run in textual
	 * order, so every table referenced here has already been built.
	 */
	int[][][] stageSpawnTables = new int[][][]{stage1Spawns, stage2Spawns, stage3Spawns, stage4Spawns, stage5Spawns, stage6Spawns, stage7Spawns, stage8Spawns, stage9Spawns};
	/**
	 * One row per stage, holding cumulative counts. Spawning pauses once this many rows have
	 * spawned and resumes once this many kills have been made. The first row ends at 53, the
	 * number of rows in the stage 1 table. Example for stage 1: rows 0 to 5 spawn, scrolling
	 * stops, and after the sixth kill rows follow until the count reaches 9.
	 */
	int[][] checkpointIndices = new int[][]{
		{6, 9, 14, 19, 23, 26, 33, 36, 39, 41, 44, 47, 52, 53},
		{6, 10, 18, 23, 27, 33, 38, 45, 47, 48},
		{4, 7, 12, 19, 24, 28, 34, 40, 43, 47, 53, 54}, {3, 9, 15, 19, 24, 29, 32, 35, 39, 42, 45, 51, 52},
		{4, 8, 14, 21, 25, 30, 33, 35, 43, 50, 54, 59, 60}, {8, 13, 16, 22, 28, 32, 36, 40, 45, 48, 49},
		{10, 11, 14, 18, 22, 25, 29, 35, 38, 41, 42}, {6, 9, 13, 18, 20, 28, 30, 33, 38, 43, 44},
		{4, 7, 12, 20, 36, 41, 44, 47, 51, 53, 59, 60}};
	// 떨어지는 아이템 개수별 배치 오프셋
	int[][] oneDropOffsets = new int[][]{{0, 0}};
	int[][] twoDropOffsets = new int[][]{{-9, -9}, {0, 0}};
	int[][] threeDropOffsets = new int[][]{{-9, -17}, {0, -2}, {-17, -2}};
	int[][] fourDropOffsets = new int[][]{{-9, -17}, {0, -2}, {-17, -2}, {-9, 0}};
	int[][] fiveDropOffsets = new int[][]{{-20, -19}, {3, -19}, {-9, -8}, {-18, 2}, {1, 2}};
	int[][] sixDropOffsets = new int[][]{{-20, -19}, {3, -19}, {-9, -8}, {-18, 2}, {1, 2}, {2, 10}};
	int[][] sevenDropOffsets = new int[][]{{-16, -23}, {-25, -2}, {3, -19}, {-9, -8}, {-18, 2}, {1, 2}, {2, 10}};
	int[][] eightDropOffsets = new int[][]{{-16, -23}, {-25, -2}, {3, -19}, {-9, -8}, {-18, 2}, {1, 2}, {2, 10}, {10, -10}};
	/**
	 * Indexed by drop count minus one, and entry n holds exactly n + 1 offsets. That matches the
	 * drop loop, which reads offsetTables[spawnCount - 1][drop] for drop from 0 to spawnCount - 1.
	 */
	int[][][] offsetTables = new int[][][]{oneDropOffsets, twoDropOffsets, threeDropOffsets, fourDropOffsets, fiveDropOffsets, sixDropOffsets, sevenDropOffsets, eightDropOffsets};
	/**
	 * Letter slots 0 to 3, each 0 (empty) or 1 to 4. This class fills only slots 1 to 3, from
	 * drops 98 to 101 as type - 97, and reads slot 0 as the first letter of every pattern.
	 */
	static int[] collectedLetters = new int[]{0, 0, 0, 0}; // 수집한 문자 배열
	/**
	 * Copy of all four slots, taken each time the combination search finds a code.
	 */
	static int[] savedLetters = new int[]{0, 0, 0, 0}; // 저장된 문자 배열
	/**
	 * Hit points shown for the final fight. It is set from the last table row when the last wave
	 * opens. While finalRowSpawned is true it is overwritten with the hit points of whichever
	 * enemy a shot damaged, or 0 on any kill.
	 */
	int remainingHp = 0; // 남은 HP
	/**
	 * Becomes true when the last table row spawns. From then on every damaging hit updates
	 * remainingHp.
	 */
	boolean finalRowSpawned = false; // 마지막 적 등장 여부
	/**
	 * Set true when the last wave opens and false again when the last row actually spawns.
	 */
	boolean bossPhase = false; // 보스 단계 여부
	/**
	 * Static gate for player fire, checked together with the sprite state and the battle state.
	 */
	static boolean canAct = true; // 활동 가능 여부
	/**
	 * Enemy index and shot index of the most recent hit. Together they stop piercing types 4 to 7
	 * from damaging the same enemy again with the same shot index until some other hit replaces
	 * them. A kill resets both to -1, and a shot leaving play resets the shot index.
	 */
	int lastHitEnemy = -1; // 마지막 적 히트
	int lastHitBullet = -1; // 마지막 총알 히트
	/**
	 * Counts the shots of a boss volley. It is an instance field shared by every boss enemy alive
	 * at the same time.
	 */
	int volleyStep = 0; // 보스 연속 발사 단계
	/**
	 * Chooses what a paused boss releases next: 0, 1 or 2. It is shared by every boss enemy alive
	 * at once, so one boss's timer can change another's volley.
	 */
	int bossPattern = 0; // 보스 공격 패턴

	/**
	 * Loads each sprite sheet only when its static field is still null, so later controllers reuse
	 * the images. It then resets the static spawn, wave and kill counters and the scroll offset.
	 * comboCount, chargeFlag and the letter slots keep their values.
	 */
	public StageController() {
		this.finalRowSpawned = false;
		if (boboImage == null) {
			boboImage = GameCanvas.loadImage("bobo.png");
		}

		if (attack04Image == null) {
			attack04Image = GameCanvas.loadImage("atk04.png");
		}

		if (attack05Image == null) {
			attack05Image = GameCanvas.loadImage("atk05.png");
		}

		if (attack06Image == null) {
			attack06Image = GameCanvas.loadImage("atk06.png");
		}

		if (attack02Image == null) {
			attack02Image = GameCanvas.loadImage("atk02.png");
		}

		if (enemy01Image == null) {
			enemy01Image = GameCanvas.loadImage("enemy01.png");
		}

		if (enemy02Image == null) {
			enemy02Image = GameCanvas.loadImage("enemy02.png");
		}

		if (enemy03Image == null) {
			enemy03Image = GameCanvas.loadImage("enemy03.png");
		}

		if (enemy04Image == null) {
			enemy04Image = GameCanvas.loadImage("enemy04.png");
		}

		if (enemy05Image == null) {
			enemy05Image = GameCanvas.loadImage("enemy05.png");
		}

		if (enemy06Image == null) {
			enemy06Image = GameCanvas.loadImage("enemy06.png");
		}

		if (enemy07Image == null) {
			enemy07Image = GameCanvas.loadImage("enemy07.png");
		}

		if (attack01Image == null) {
			attack01Image = GameCanvas.loadImage("atk01.png");
		}

		if (attack07Image == null) {
			attack07Image = GameCanvas.loadImage("atk07.png");
		}

		if (attack08Image == null) {
			attack08Image = GameCanvas.loadImage("atk08.png");
		}

		if (attack09Image == null) {
			attack09Image = GameCanvas.loadImage("atk09.png");
		}

		if (itemImage == null) {
			itemImage = GameCanvas.loadImage("itme.png");
		}

		if (newBadgeImage == null) {
			newBadgeImage = GameCanvas.loadImage("NEW01.png");
		}

		if (digitsImage == null) {
			digitsImage = GameCanvas.loadImage("digits.png");
		}

		// These counters are static, so building a new controller is what restarts spawning from
		// the first row of the table selected by GameCanvas.stageIndex.
		killCount = 0;
		waveIndex = 0;
		spawnIndex = 0;
		this.timeOffset = 0;
		this.spawnReady = true;
		if (this.playerBullets == null) {
			this.playerBullets = new Vector();
		}

		if (this.enemyBullets == null) {
			this.enemyBullets = new Vector();
		}

		if (this.enemies == null) {
			this.enemies = new Vector();
		}

	}

	/**
	 * One game tick, in this order: scroll, pick the attack code, fire player shots, spawn due
	 * rows, move enemies and roll their fire, run the enemyBullets pass, then collide and prune
	 * playerBullets. Later steps see what earlier ones added, so a shot is collision-tested in the
	 * tick that creates it. playerX and playerY are the left and top edges of every player hit
	 * box.
	 */
	void update(int playerX, int playerY, byte playerWeapon, byte playerDirection, CharacterSprite playerSprite) {
		this.player = playerSprite;
		// chargeFlag is read before this tick's attack code is worked out, so the previous tick's
		// value decides this increment.
		if (chargeFlag) {
			GameCanvas.creditTick++;
		}

		// The scroll step depends on the next row to spawn: types 7 and above, except 13, move it
		// by 1 and the rest by 2. With enemies alive it also needs the battle state. With none
		// alive it moves by 2 whenever spawnReady is set.
		if (this.enemies.size() != 0) {
			if (this.spawnReady && GameCanvas.currentState == GameCanvas.STATE_BATTLE) {
				if (stageSpawnTables[GameCanvas.stageIndex][spawnIndex][2] >= 7 && stageSpawnTables[GameCanvas.stageIndex][spawnIndex][2] != 13) {
					--this.timeOffset;
				} else {
					this.timeOffset -= 2;
				}
			}
		} else if (this.spawnReady) {
			this.timeOffset -= 2;
		}

		this.posX = playerX;
		this.posY = playerY;
		this.weapon = playerWeapon;
		this.direction = playerDirection;
		// Rebuilds the first letter once for each later slot that repeats it, so the lookup sees a
		// pure run of one letter. Example: {2, 3, 2, 0} gives {2, 2, 0, 0}, key 2200, basic code
		// 5.
		int[] letterBuffer = new int[]{collectedLetters[0], 0, 0, 0};
		int bufferIndex = 1;

		int idx;
		for(idx = 1; idx < collectedLetters.length; ++idx) {
			if (collectedLetters[0] == collectedLetters[idx]) {
				letterBuffer[bufferIndex] = collectedLetters[0];
				++bufferIndex;
			}
		}

		// The basic code is passed to addUnlockedWeapon on every tick, before the combination
		// search runs.
		this.attackCase = this.patternToCode(letterBuffer);
		GameCanvas.addUnlockedWeapon(this.attackCase);
		this.attackType = 0;
		// The full four-slot key is taken if it maps to any code above 0. A key with no entry also
		// returns 0, so 0 here covers both the key 1000 and no match.
		byte requestedCode = this.patternToCode(collectedLetters);
		if (requestedCode > 0) {
			this.attackType = requestedCode;

			for(idx = 0; idx < collectedLetters.length; ++idx) {
				savedLetters[idx] = collectedLetters[idx];
			}
		} else {
			requestedCode = this.patternToCode(new int[]{collectedLetters[0], collectedLetters[1], collectedLetters[2], collectedLetters[3]});
			if (requestedCode > 15) {
				this.attackType = requestedCode;

				for(idx = 0; idx < collectedLetters.length; ++idx) {
					savedLetters[idx] = collectedLetters[idx];
				}
			} else {
				// The fallback search tries shorter windows in this order: slots 0 to 2, 1 to 3, 0
				// to 1, 1 to 2, then 2 to 3, each padded with zeros. Only combination codes above
				// 15 are accepted, and the first hit stops the search. Example: {2, 3, 1, 0} has
				// no full entry, 2310 fails, and slots 1 to 3 give 3100, code 29.
				requestedCode = this.patternToCode(new int[]{collectedLetters[0], collectedLetters[1], collectedLetters[2], 0});
				if (requestedCode > 15) {
					this.attackType = requestedCode;

					for(idx = 0; idx < collectedLetters.length; ++idx) {
						savedLetters[idx] = collectedLetters[idx];
					}
				} else {
					requestedCode = this.patternToCode(new int[]{collectedLetters[1], collectedLetters[2], collectedLetters[3], 0});
					if (requestedCode > 15) {
						this.attackType = requestedCode;

						for(idx = 0; idx < collectedLetters.length; ++idx) {
							savedLetters[idx] = collectedLetters[idx];
						}
					} else {
						requestedCode = this.patternToCode(new int[]{collectedLetters[0], collectedLetters[1], 0, 0});
						if (requestedCode > 15) {
							this.attackType = requestedCode;

							for(idx = 0; idx < collectedLetters.length; ++idx) {
								savedLetters[idx] = collectedLetters[idx];
							}
						} else {
							requestedCode = this.patternToCode(new int[]{collectedLetters[1], collectedLetters[2], 0, 0});
							if (requestedCode > 15) {
								this.attackType = requestedCode;

								for(idx = 0; idx < collectedLetters.length; ++idx) {
									savedLetters[idx] = collectedLetters[idx];
								}
							} else {
								requestedCode = this.patternToCode(new int[]{collectedLetters[2], collectedLetters[3], 0, 0});
								if (requestedCode > 15) {
									this.attackType = requestedCode;

									for(idx = 0; idx < collectedLetters.length; ++idx) {
										savedLetters[idx] = collectedLetters[idx];
									}
								}
							}
						}
					}
				}
			}
		}

		// Promotes the basic code to the combination code when it lies 1 to 3 above it, or for
		// codes 23 and 26 to 28. This changes which volley the switch below fires. Example:
		// attackCase 0 with attackType 2 gives attackCase 2, a three-shot volley.
		if (this.attackType > this.attackCase && this.attackType < this.attackCase + 4 || this.attackType == 23 || this.attackType == 26 || this.attackType == 27 || this.attackType == 28) {
			this.attackCase = this.attackType;
		}

		// Codes 31 to 33 keep the charge state. Any other code clears both the charge flag and the
		// sprite's isActive flag that releases a 31 to 33 shot.
		if (this.attackType != 31 && this.attackType != 32 && this.attackType != 33) {
			chargeFlag = false;
			CharacterSprite.isActive = false;
		}

		Monster attackShape;
		// Player fire runs only while the sprite state is below 7, canAct is set and the game is
		// in battle. Otherwise attackPhase and comboCount stay as they are.
		if (CharacterSprite.state < 7 && canAct && GameCanvas.currentState == GameCanvas.STATE_BATTLE) {
			// Codes 21 and 22 leave animMode alone because they set it to a shield mode below.
			// Every other code resets it to 0, which is the only mode in which enemy contact
			// damages the player.
			if (this.attackType != 21 && this.attackType != 22) {
				CharacterSprite.animMode = 0;
			}

			// Each volley tick also puts the sprite in state 1 at frame 0, even when chargeFlag
			// suppresses the shots.
			if (this.attackPhase == 0) {
				CharacterSprite.state = 1;
				CharacterSprite.frame = 0;
				if (!chargeFlag) {
					switch(this.attackCase) {
					case 0:
					case 1:
					case 2:
					case 3:
						// Codes 0 to 3 fire attackCase + 1 shots, with variants numbered from 0,
						// so code 3 fires four.
						for(byte shot = 0; shot < this.attackCase + 1; ++shot) {
							attackShape = new Monster(this.attackCase, shot, 1, attack04Image, boboImage);
							attackShape.setPosition(playerX, playerY);
							this.playerBullets.addElement(attackShape);
						}
						break;
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						// Codes 4 to 11 always fire a single shot, variant 0.
						attackShape = new Monster(this.attackCase, (byte) 0, 1, attack04Image, boboImage);
						attackShape.setPosition(playerX, playerY);
						this.playerBullets.addElement(attackShape);
						break;
					case 12:
					case 13:
					case 14:
					case 15: {
						// Code 12 fires one shot, and codes 13 to 15 fire attackCase - 10: 3, 4
						// and 5 shots.
						int shotCount = 1;
						if (this.attackCase > 12) {
							shotCount = this.attackCase - 10;
						}

						for(byte shot = 0; shot < shotCount; ++shot) {
							attackShape = new Monster(this.attackCase, shot, 1, attack04Image, boboImage);
							attackShape.setPosition(playerX, playerY);
							this.playerBullets.addElement(attackShape);
						}
						break;
					}
					default:
						break;
					}
				}

				// Combination codes fire only while comboCount is 0, so they follow a slower
				// rhythm than the basic volley, and they are passed to addUnlockedWeapon on those
				// ticks.
				if (this.attackType > 15 && comboCount == 0) {
					GameCanvas.addUnlockedWeapon(this.attackType);
					if (this.attackType != 21 && this.attackType != 22) {
						CharacterSprite.animMode = 0;
					}

					if (this.attackType != 26 && this.attackType != 27 && this.attackType != 28) {
						if (this.attackType != 21 && this.attackType != 22) {
							if (this.attackType != 31 && this.attackType != 32 && this.attackType != 33) {
								// Codes 29 and 30 go into enemyBullets instead of playerBullets.
								// The first pass therefore handles them, letting them cancel enemy
								// shots before they damage enemies. All other firing codes use
								// playerBullets.
								if (this.attackType != 29 && this.attackType != 30) {
									attackShape = new Monster(this.attackType, (byte) 0, 1, attack04Image, boboImage);
									attackShape.setPosition(playerX, playerY);
									this.playerBullets.addElement(attackShape);
								} else {
									attackShape = new Monster(this.attackType, (byte) 0, 1, attack04Image, boboImage);
									attackShape.setPosition(playerX, playerY);
									this.enemyBullets.addElement(attackShape);
								}
							} else if (CharacterSprite.isActive) {
								attackShape = new Monster(this.attackType, (byte) 0, 1, attack04Image, boboImage);
								attackShape.setPosition(playerX, playerY);
								this.playerBullets.addElement(attackShape);
								CharacterSprite.isActive = false;
							}
						} else {
							// Codes 21 and 22 create no shot. They set animMode to 1 or 2, which
							// the enemy-shot check treats as a shield zone in front of the player.
							CharacterSprite.animMode = this.attackType - 20;
						}
					} else {
						// Codes 26 to 28 fire (attackType - 25) * 2 shots: 2, 4 or 6.
						for(byte shot = 0; shot < (this.attackType - 25) * 2; ++shot) {
							attackShape = new Monster(this.attackType, shot, 1, attack04Image, boboImage);
							attackShape.setPosition(playerX, playerY);
							this.playerBullets.addElement(attackShape);
						}
					}
				}

				// Code 23 sets comboCount to 1 and is not in the increment list, so the counter
				// stays at 1 and the code fires only once while it stays selected. Its shot is
				// pinned to the player and dropped when the sprite state reaches 7.
				if (this.attackType == 23) {
					comboCount = 1;
				}

				// Codes 16 to 20, 24, 25, 29 and 30 count up every tick and wrap after 10, so they
				// fire only when the wrap to 0 lands on a phase-0 tick. Codes 26 to 28 and 31 to
				// 33 never move the counter, so while it is 0 they can fire on every phase-0 tick.
				if (comboCount == 10) {
					comboCount = 0;
				} else if (this.attackType >= 16 && this.attackType <= 20 || this.attackType == 24 || this.attackType == 25 || this.attackType == 29 || this.attackType == 30) {
					++comboCount;
				}

				++this.attackPhase;
			} else {
				// Phases 1 and 2 only advance the cycle and the combo counter and create no shots.
				if (this.attackPhase == 2) {
					this.attackPhase = 0;
				} else {
					++this.attackPhase;
				}

				if (comboCount == 10) {
					comboCount = 0;
				} else if (this.attackType >= 16 && this.attackType <= 20 || this.attackType == 24 || this.attackType == 25 || this.attackType == 29 || this.attackType == 30) {
					++comboCount;
				}

				// Code 25 wraps at 4 instead of 10, but only on ticks outside phase 0.
				if (this.attackType == 25 && comboCount == 4) {
					comboCount = 0;
				}
			}
		} else {
			new Monster(this.attackType, (byte) 0, 1, attack04Image, boboImage);
		}

		// Checks every unspawned row each tick and spawns each one whose position has scrolled
		// into view. Because the tables are in position order, rows come out in order, and rows
		// sharing a position appear in the same tick.
		for(int spawnRow = spawnIndex; spawnRow < stageSpawnTables[GameCanvas.stageIndex].length; ++spawnRow) {
			// Spawn test: (row position - first row position) * 20 + timeOffset <= 0, written
			// relative to screenWidth. Example: on the first tick the empty screen moves
			// timeOffset to -2, so row 0 spawns at x = screenWidth - 2.
			if (GameCanvas.screenWidth - stageSpawnTables[GameCanvas.stageIndex][0][0] * 20 + stageSpawnTables[GameCanvas.stageIndex][spawnRow][0] * 20 + this.timeOffset <= GameCanvas.screenWidth) {
				// The last row is the stage's final enemy. Music is switched off, track 6 is
				// selected, and remainingHp tracking begins.
				if (spawnRow == stageSpawnTables[GameCanvas.stageIndex].length - 1) {
					GameCanvas.musicEnabled = false;
					GameCanvas.musicTrack = 6;
					this.finalRowSpawned = true;
					this.bossPhase = false;
				}

				// For type 6 rows the second Actor argument is overwritten with 50 in the table
				// itself before construction, so the stored row keeps the new value for this
				// controller.
				if (stageSpawnTables[GameCanvas.stageIndex][spawnRow][2] == 6) {
					stageSpawnTables[GameCanvas.stageIndex][spawnRow][6] = 50;
				}

				// Every enemy is built with enemy01Image, and its five numeric arguments come
				// straight from columns 5 to 9.
				Actor enemyActor = new Actor(stageSpawnTables[GameCanvas.stageIndex][spawnRow][2], (byte) 0, enemy01Image, stageSpawnTables[GameCanvas.stageIndex][spawnRow][5], stageSpawnTables[GameCanvas.stageIndex][spawnRow][6], stageSpawnTables[GameCanvas.stageIndex][spawnRow][7], stageSpawnTables[GameCanvas.stageIndex][spawnRow][8], stageSpawnTables[GameCanvas.stageIndex][spawnRow][9]);
				// Types 20 and 21 are put in state -2 before reset runs.
				if (stageSpawnTables[GameCanvas.stageIndex][spawnRow][2] == 20 || stageSpawnTables[GameCanvas.stageIndex][spawnRow][2] == 21) {
					enemyActor.setState((byte) -2);
				}

				// x is the same screen position used by the spawn test, and y is the row's line
				// number times 26. Hit points are the base value times GameCanvas.episode.
				// Example: a base of 300 with episode 2 starts at 600.
				enemyActor.reset(GameCanvas.screenWidth - stageSpawnTables[GameCanvas.stageIndex][0][0] * 20 + stageSpawnTables[GameCanvas.stageIndex][spawnRow][0] * 20 + this.timeOffset, stageSpawnTables[GameCanvas.stageIndex][spawnRow][1] * 26, stageSpawnTables[GameCanvas.stageIndex][spawnRow][3], (byte) 0, stageSpawnTables[GameCanvas.stageIndex][spawnRow][4] * GameCanvas.episode);
				// Types 17 to 19 that appear before the last row get half of that value: a base of
				// 300 with episode 1 gives 150. A final row of these types keeps the full value.
				if (stageSpawnTables[GameCanvas.stageIndex][spawnRow][2] >= 17 && stageSpawnTables[GameCanvas.stageIndex][spawnRow][2] <= 19 && spawnRow < stageSpawnTables[GameCanvas.stageIndex].length - 1) {
					enemyActor.setHitPoints(stageSpawnTables[GameCanvas.stageIndex][spawnRow][4] * GameCanvas.episode / 2);
				}

				this.enemies.addElement(enemyActor);
				// spawnIndex counts rows taken from the table. When it reaches the current wave's
				// checkpoint, spawnReady goes false and the timeline stops until kills catch up.
				++spawnIndex;
				if (spawnIndex == checkpointIndices[GameCanvas.stageIndex][waveIndex] && GameCanvas.screenWidth - stageSpawnTables[GameCanvas.stageIndex][0][0] * 20 + stageSpawnTables[GameCanvas.stageIndex][spawnRow][0] * 20 + this.timeOffset <= GameCanvas.screenWidth + 4) {
					this.spawnReady = false;
				}
			}
		}

		// For each enemy: remove it once it is fully off the left edge, count it when it reaches
		// state 3, and otherwise apply contact damage, move it and roll for fire.
		for(int enemyIdx = 0; enemyIdx < this.enemies.size(); ++enemyIdx) {
			Actor enemyActor = (Actor)this.enemies.elementAt(enemyIdx);
			// Off-screen removal allows a 10 pixel margin past the left edge.
			if (enemyActor.getPosX() + enemyActor.getWidth() < -10) {
				this.enemies.removeElementAt(enemyIdx);
			} else if (enemyActor.getState() == 3) {
				this.enemies.removeElementAt(enemyIdx);
				++killCount;
				// killCount and the checkpoint are both cumulative, so a kill total equal to the
				// checkpoint opens the next wave. Example for stage 1: the sixth kill, with
				// waveIndex 0 and checkpoint 6, sets spawnReady and moves waveIndex to 1.
				if (killCount == checkpointIndices[GameCanvas.stageIndex][waveIndex]) {
					if (waveIndex < checkpointIndices[GameCanvas.stageIndex].length - 1) {
						// Entering the last wave primes remainingHp and bossPhase before the final
						// row has spawned.
						if (waveIndex == checkpointIndices[GameCanvas.stageIndex].length - 2) {
							// The final row's HP, with the episode multiplier that reset applies.
							this.remainingHp = stageSpawnTables[GameCanvas.stageIndex][stageSpawnTables[GameCanvas.stageIndex].length - 1][4] * GameCanvas.episode;
							this.bossPhase = true;
						}

						this.spawnReady = true;
						++waveIndex;
					} else {
						// A kill total that reaches the last checkpoint ends the stage through
						// GameCanvas.stageEnding.
						GameCanvas.stageEnding = true;
					}
				}
			} else if (enemyActor.getState() != 2 && GameCanvas.currentState == GameCanvas.STATE_BATTLE) {
				// Contact damage applies only while no shield mode is active. The amount comes
				// from getContactDamage.
				if (CharacterSprite.state < 7 && playerX <= enemyActor.getPosX() + enemyActor.getWidth() && playerX + CharacterSprite.getWidth() >= enemyActor.getPosX() && playerY <= enemyActor.getPosY() + enemyActor.getHeight() && playerY + CharacterSprite.getHeight() >= enemyActor.getPosY() && CharacterSprite.animMode == 0) {
					CharacterSprite.state = 4;
					this.player.takeDamage(enemyActor.getContactDamage());
				}

				// Enemies at x 5 or less still move in battle but never roll for fire, so their
				// counters do not advance. Enemies further right move first and then roll.
				if (enemyActor.getPosX() > 5) {
					enemyActor.update();
					// abs(nextInt() % 100) lies in 0..99. A fireChance of 4 passes about 40% of ticks,
					// and 8 or more passes every tick.
					if (Math.abs(this.random.nextInt() % 100) < 10 * enemyActor.getFireChance()) {
						switch(enemyActor.getType()) {
						// Each case fires on its own counters: getCounter against
						// getAttackInterval for normal shots, and getTicks against
						// getSpecialAttackInterval for special ones. Counters advance only on
						// ticks that pass the fire roll. A normal shot's type is the enemy type +
						// 30 and a special shot's is + 60. Types 5 and 6 fire a single shot aimed
						// at the player.
						case 5:
						case 6:
							// getAttackInterval must be non-zero here and in every case below, or the
							// modulo throws ArithmeticException.
							if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								attackShape = new Monster(enemyActor.getType() + 30, (byte) 0, 1, attack01Image, boboImage);
								attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
								this.playerBullets.addElement(attackShape);
								attackShape.setTargetX(playerX);
								attackShape.setTargetY(playerY);
								attackShape.aimAtTarget();
							}

							enemyActor.incrementCounter();
							break;
						// Type 7 fires three variants of shot 37 at once, without aiming.
						case 7:
							if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								for(byte shot = 0; shot < 3; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}
							}

							enemyActor.incrementCounter();
							break;
						// Types 8 to 11 prefer the special shot, 68 to 71, when the tick counter
						// reaches its interval. Otherwise the attack counter drives a
						// three-variant volley of 38 to 41.
						case 8:
						case 9:
						case 10:
						case 11:
							if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								attackShape = new Monster(enemyActor.getType() + 60, (byte) 0, 1, attack01Image, boboImage);
								attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
								this.playerBullets.addElement(attackShape);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								for(byte shot = 0; shot < 3; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						// Type 12 fires two variants of shot 42 and enters state 1 on a normal
						// volley. Its special shot is 72.
						case 12:
							if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								attackShape = new Monster(enemyActor.getType() + 30 + 30, (byte) 0, 1, attack01Image, boboImage);
								attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
								this.playerBullets.addElement(attackShape);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								for(byte shot = 0; shot < 2; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}

								enemyActor.setState((byte) 1);
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						// Type 13 fires a single aimed shot of type 43.
						case 13:
							if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								attackShape = new Monster(enemyActor.getType() + 30, (byte) 0, 1, attack01Image, boboImage);
								attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
								this.playerBullets.addElement(attackShape);
								attackShape.setTargetX(playerX);
								attackShape.setTargetY(playerY);
								attackShape.aimAtTarget();
							}

							enemyActor.incrementCounter();
							break;
						// Type 14 cycles. A normal shot pauses it in state 4; once it is back in
						// state 0 while still paused, it releases variant 1 of shot 44 and
						// switches to state 5. The special interval fires three variants of shot
						// 74.
						case 14:
							if (enemyActor.isPaused() && enemyActor.getState() == 0) {
								attackShape = new Monster(enemyActor.getType() + 30, (byte) 1, 1, attack01Image, boboImage);
								attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
								this.playerBullets.addElement(attackShape);
								enemyActor.setState((byte) 5);
								enemyActor.setPaused(false);
							} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								for(byte shot = 0; shot < 3; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30 + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								attackShape = new Monster(enemyActor.getType() + 30, (byte) 0, 1, attack01Image, boboImage);
								attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
								this.playerBullets.addElement(attackShape);
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 4);
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						case 15:
						case 16:
							// Types 15 and 16 fire the special shot only after a pause that began
							// on a specialAttackInterval tick and ended back in state 0.
							if (enemyActor.isPaused() && enemyActor.getState() == 0) {
								attackShape = new Monster(enemyActor.getType() + 30 + 30, (byte) 0, 1, attack01Image, boboImage);
								attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
								this.playerBullets.addElement(attackShape);
								enemyActor.setPaused(false);
							} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 4);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								for(byte shot = 0; shot < 3; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}

								if (enemyActor.getType() == 16) {
									enemyActor.setState((byte) 1);
								}
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						// Type 17 works like types 15 and 16 with four shots per volley: four of
						// 47 on the attack counter, then a pause, then four of 77.
						case 17:
							if (enemyActor.isPaused() && enemyActor.getState() == 0) {
								for(byte shot = 0; shot < 4; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30 + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}

								enemyActor.setPaused(false);
							} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 4);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								for(byte shot = 0; shot < 4; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}

								enemyActor.setState((byte) 1);
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						case 18:
							// shotPhase cycles 1 -> 2 -> 0, firing aimed variants 0 and 1 on successive
							// ticks. When shotPhase is 0 nothing is fired.
							if (enemyActor.isPaused()) {
								if (enemyActor.shotPhase == 1) {
									attackShape = new Monster(enemyActor.getType() + 30 + 30, (byte) 0, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
									attackShape.setTargetX(playerX);
									attackShape.setTargetY(playerY);
									attackShape.aimAtTarget();
									enemyActor.shotPhase = 2;
								} else if (enemyActor.shotPhase == 2) {
									attackShape = new Monster(enemyActor.getType() + 30 + 30, (byte) 1, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
									attackShape.setTargetX(playerX);
									attackShape.setTargetY(playerY);
									attackShape.aimAtTarget();
									enemyActor.shotPhase = 0;
									enemyActor.setPaused(false);
								}
							} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0 && enemyActor.getState() != 1) {
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 4);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0 || enemyActor.getState() == 1) {
								if (enemyActor.shotPhase == 1) {
									attackShape = new Monster(enemyActor.getType() + 30, (byte) 0, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
									attackShape.setTargetX(playerX);
									attackShape.setTargetY(playerY);
									attackShape.aimAtTarget();
									enemyActor.shotPhase = 2;
								} else if (enemyActor.shotPhase == 2) {
									attackShape = new Monster(enemyActor.getType() + 30, (byte) 1, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
									attackShape.setTargetX(playerX);
									attackShape.setTargetY(playerY);
									attackShape.aimAtTarget();
									enemyActor.shotPhase = 0;
								}

								enemyActor.setState((byte) 1);
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						// Type 19 has two timed pauses. Every specialAttackInterval - 10 ticks it
						// selects pattern 1, a single shot 79 placed in enemyBullets that hits the
						// player and can be shot down. Every specialAttackInterval ticks it
						// selects pattern 0: two shots of type -19 on consecutive rolled ticks,
						// counted by volleyStep. Between pauses it fires four variants of shot 49.
						case 19:
							if (enemyActor.isPaused() && enemyActor.getState() == 0) {
								if (this.bossPattern == 0) {
									if (this.volleyStep == 0) {
										attackShape = new Monster(-enemyActor.getType(), (byte) 0, 1, attack01Image, boboImage);
										attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
										this.playerBullets.addElement(attackShape);
										++this.volleyStep;
									} else {
										attackShape = new Monster(-enemyActor.getType(), (byte) 1, 1, attack01Image, boboImage);
										attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
										this.playerBullets.addElement(attackShape);
										this.volleyStep = 0;
										enemyActor.setPaused(false);
									}
								} else {
									attackShape = new Monster(enemyActor.getType() + 30 + 30, (byte) 0, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.enemyBullets.addElement(attackShape);
									enemyActor.setPaused(false);
									attackShape.setTargetX(playerX);
									attackShape.setTargetY(playerY);
								}
							} else if (Math.abs(enemyActor.getTicks() % (enemyActor.getSpecialAttackInterval() - 10)) == 0) {
								enemyActor.setPaused(true);
								this.volleyStep = 1;
								this.bossPattern = 1;
								enemyActor.setState((byte) 4);
							} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								this.bossPattern = 0;
								this.volleyStep = 0;
								enemyActor.setPaused(true);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								for(byte shot = 0; shot < 4; ++shot) {
									attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
								}

								enemyActor.setState((byte) 1);
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						case 20:
							// Type 20 runs its whole routine only in state 0, and its counters
							// advance only then, so time spent in states 5, 6 or 1 delays its next
							// attack. Pattern 1 (interval - 20) releases eight of shot 80, pattern
							// 0 releases four of shot -20, and the normal volley is four of shot
							// 50.
							if (enemyActor.getState() == 0) {
								if (enemyActor.isPaused() && enemyActor.getState() == 0) {
									if (this.bossPattern == 0) {
										for(byte shot = 0; shot < 4; ++shot) {
											attackShape = new Monster(-enemyActor.getType(), shot, 1, attack01Image, boboImage);
											attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
											this.playerBullets.addElement(attackShape);
											enemyActor.setPaused(false);
										}
									} else {
										for(byte shot = 0; shot < 8; ++shot) {
											attackShape = new Monster(enemyActor.getType() + 30 + 30, shot, 1, attack01Image, boboImage);
											attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
											this.playerBullets.addElement(attackShape);
											enemyActor.setPaused(false);
										}
									}
								} else if (Math.abs(enemyActor.getTicks() % (enemyActor.getSpecialAttackInterval() - 20)) == 0) {
									enemyActor.setPaused(true);
									this.volleyStep = 1;
									this.bossPattern = 1;
									enemyActor.setState((byte) 5);
								} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
									this.bossPattern = 0;
									this.volleyStep = 0;
									enemyActor.setPaused(true);
									enemyActor.setState((byte) 6);
								} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
									for(byte shot = 0; shot < 4; ++shot) {
										attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
										attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
										this.playerBullets.addElement(attackShape);
									}

									enemyActor.setState((byte) 1);
								}

								enemyActor.incrementCounter();
								enemyActor.incrementTicks();
							}
							break;
						// Type 21 acts in state 0, or in pattern 1 once getStep reaches 19. In any
						// other state the case is skipped, counters included. Releases: pattern 0
						// is eight of shot -21, pattern 1 is one shot 81 that survives hitting the
						// player, and pattern 2 is three of shot 51.
						case 21:
							if (enemyActor.getState() != 0 && (this.bossPattern != 1 || enemyActor.getStep() < 19)) {
								break;
							}

							if (enemyActor.isPaused()) {
								if (this.bossPattern == 0) {
									for(byte shot = 0; shot < 8; ++shot) {
										attackShape = new Monster(-enemyActor.getType(), shot, 1, attack01Image, boboImage);
										attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
										this.playerBullets.addElement(attackShape);
										enemyActor.setPaused(false);
									}
								} else if (this.bossPattern == 1) {
									attackShape = new Monster(enemyActor.getType() + 30 + 30, (byte) 0, 1, attack01Image, boboImage);
									attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
									this.playerBullets.addElement(attackShape);
									enemyActor.setPaused(false);
								} else if (this.bossPattern == 2) {
									for(byte shot = 0; shot < 3; ++shot) {
										attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
										attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
										this.playerBullets.addElement(attackShape);
									}

									enemyActor.setPaused(false);
								}
							} else if (Math.abs(enemyActor.getTicks() % (enemyActor.getSpecialAttackInterval() - 10)) == 0) {
								enemyActor.setPaused(true);
								this.volleyStep = 1;
								this.bossPattern = 1;
								enemyActor.setState((byte) 6);
							} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								this.bossPattern = 0;
								this.volleyStep = 0;
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 5);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								// The normal interval does not fire directly. It selects pattern 2
								// and pauses, and the three shots come out on a later rolled tick
								// after the enemy returns to state 0.
								this.bossPattern = 2;
								this.volleyStep = 2;
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 1);
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						case 22:
							// Same gate as type 21, but at step 9. There is no specialAttackInterval-10 branch, so
							// this enemy never selects pattern 1 itself.
							if (enemyActor.getState() != 0 && (this.bossPattern != 1 || enemyActor.getStep() < 9)) {
								break;
							}

							if (enemyActor.isPaused()) {
								if (this.bossPattern == 0) {
									for(byte shot = 0; shot < 8; ++shot) {
										attackShape = new Monster(-enemyActor.getType(), shot, 1, attack01Image, boboImage);
										attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
										this.playerBullets.addElement(attackShape);
										enemyActor.setPaused(false);
									}
								} else if (this.bossPattern == 2) {
									for(byte shot = 0; shot < 3; ++shot) {
										attackShape = new Monster(enemyActor.getType() + 30, shot, 1, attack01Image, boboImage);
										attackShape.setPosition(enemyActor.getPosX(), enemyActor.getPosY());
										this.playerBullets.addElement(attackShape);
									}

									enemyActor.setPaused(false);
								}
							} else if (Math.abs(enemyActor.getTicks() % enemyActor.getSpecialAttackInterval()) == 0) {
								this.bossPattern = 0;
								this.volleyStep = 0;
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 5);
							} else if (Math.abs(enemyActor.getCounter() % enemyActor.getAttackInterval()) == 0) {
								this.bossPattern = 2;
								this.volleyStep = 2;
								enemyActor.setPaused(true);
								enemyActor.setState((byte) 1);
							}

							enemyActor.incrementCounter();
							enemyActor.incrementTicks();
							break;
						default:
							break;
						}
					}
				} else if (GameCanvas.currentState == GameCanvas.STATE_BATTLE) {
					enemyActor.update();
				}
			}
		}

		Monster hitMonster;
		Actor hitActor;
		boolean notBlocked = true;

		Monster bullet;
		// First collision pass, over enemyBullets. Shots in state 1 are removed and items in state
		// -2 are skipped. Attack 29 and 30 shots can cancel enemy shots and then damage enemies.
		// Type 79 can be cancelled by player shots and otherwise hits the player. Items above 101
		// are picked up on contact. Removals step the index back so the next entry is still
		// visited.
		for(int bulletIndex = 0; bulletIndex < this.enemyBullets.size(); ++bulletIndex) {
			bullet = (Monster)this.enemyBullets.elementAt(bulletIndex);
			// The live area is the screen plus 4 pixels past the left edge and 20 above the top.
			// Anything outside it is removed at once.
			if (bullet.getDrawX() <= GameCanvas.screenWidth && bullet.getDrawX() + bullet.getSpriteW() >= -4 && bullet.getDrawY() <= GameCanvas.screenHeight && bullet.getDrawY() >= -20) {
				if (bullet.getState() == 1) {
					this.enemyBullets.removeElementAt(bulletIndex--);
				} else if (bullet.getState() != -2) {
					for(int otherIndex = 0; otherIndex < this.playerBullets.size(); ++otherIndex) {
						hitMonster = (Monster)this.playerBullets.elementAt(otherIndex);
						// For attack 29 and 30 shots, the entries that can cancel them are enemy
						// shots of types 35 to 97 and the negative boss shots. Letter drops 98 to
						// 101 are not cancelled. Overlap is a full box test, and a type 81 shot
						// survives the cancel.
						if (bullet.getType() != 79 && bullet.getType() < 102) {
							if (hitMonster.getType() < 98 && hitMonster.getType() > 34 || hitMonster.getType() < 0) {
								if (hitMonster.getDrawX() <= bullet.getDrawX() + bullet.getSpriteW() && hitMonster.getDrawX() + hitMonster.getSpriteW() >= bullet.getDrawX() && hitMonster.getDrawY() <= bullet.getDrawY() + bullet.getSpriteH() && hitMonster.getDrawY() + hitMonster.getSpriteH() >= bullet.getDrawY()) {
									notBlocked = false;
									// The cancelled shot is only marked state 1 here and is
									// removed when this loop next visits it.
									bullet.setState((byte) 1);
									if (hitMonster.getType() <= 34 && hitMonster.getType() >= 0) {
										hitMonster.setState((byte) 1);
									} else if (hitMonster.getType() != 81) {
										this.playerBullets.removeElementAt(otherIndex);
									}
								} else {
									notBlocked = true;
								}
							}
						} else if (bullet.getType() == 79) {
							// Only player shots of types 0 to 33 can stop a type 79 shot. The
							// player shot switches to state 1, with its target set to the point
							// where the two met.
							if (hitMonster.getType() < 34 && hitMonster.getType() >= 0) {
								if (hitMonster.getDrawX() <= bullet.getDrawX() + bullet.getSpriteW() && hitMonster.getDrawX() + hitMonster.getSpriteW() >= bullet.getDrawX() && hitMonster.getDrawY() <= bullet.getDrawY() + bullet.getSpriteH() && hitMonster.getDrawY() + hitMonster.getSpriteH() >= bullet.getDrawY()) {
									notBlocked = false;
									bullet.setState((byte) 1);
									hitMonster.setState((byte) 1);
									hitMonster.setTargetX(bullet.getDrawX());
									hitMonster.setTargetY(bullet.getDrawY());
								} else {
									notBlocked = true;
								}
							}
						}
					}

					// Damage is dealt once per shot, after the other shots on screen had their
					// chance to block it.
					if (bullet.getType() != 79 && bullet.getType() < 102) {
						if (notBlocked) {
							for(int enemyIdx = 0; enemyIdx < this.enemies.size(); ++enemyIdx) {
								hitActor = (Actor)this.enemies.elementAt(enemyIdx);
								// The hit test needs the shot's left edge inside the enemy's
								// horizontal span, plus a vertical overlap.
								if (bullet.getDrawX() <= hitActor.getPosX() + hitActor.getWidth() && bullet.getDrawX() >= hitActor.getPosX() && bullet.getDrawY() <= hitActor.getPosY() + hitActor.getHeight() && bullet.getDrawY() + bullet.getSpriteH() >= hitActor.getPosY()) {
									bullet.setState((byte) 1);
									int hpLeft = hitActor.getHitPoints() - bullet.getDamage();
									if (hpLeft <= 0) {
										if (this.finalRowSpawned) {
											this.remainingHp = 0;
										}

										// Score is credited only while the enemy is still in state
										// 0, so a dying enemy is not scored twice. Types 8 to 11
										// also drop a letter, enemy type + 90, into playerBullets.
										if (hitActor.getState() == 0) {
											GameCanvas.score += hitActor.getScoreValue();
											if (hitActor.getType() >= 8 && hitActor.getType() <= 11 && hitActor.getState() == 0) {
												Monster dropped = new Monster(hitActor.getType() + 90, (byte) 0, 1, attack01Image, boboImage);
												dropped.setPosition(hitActor.getPosX(), hitActor.getPosY());
												this.playerBullets.addElement(dropped);
											}

											// State 2 marks the enemy as dying. Removal and the
											// kill count wait until the enemy reports state 3.
											hitActor.setState((byte) 2);
										}
									} else {
										hitActor.setHitPoints(hpLeft);
										if (this.finalRowSpawned) {
											this.remainingHp = hitActor.getHitPoints();
										}
									}
								}
							}
						}
					} else if (bullet.getType() == 79) {
						// A type 79 shot that nothing stopped damages the player on box overlap
						// and puts the sprite in state 6.
						if (notBlocked && bullet.getDrawX() <= playerX + CharacterSprite.getWidth() && bullet.getDrawX() + bullet.getSpriteW() >= playerX && bullet.getDrawY() <= playerY + CharacterSprite.getHeight() && bullet.getDrawY() + bullet.getSpriteH() >= playerY) {
							bullet.setState((byte) 1);
							CharacterSprite.state = 6;
							this.player.takeDamage(bullet.getDamage());
						}
					}

					// 102: 점수 아이템, 103: 회복 아이템
					if (bullet.getType() > 101 && bullet.getDrawX() <= playerX + CharacterSprite.getWidth() && bullet.getDrawX() + bullet.getSpriteW() >= playerX && bullet.getDrawY() <= playerY + CharacterSprite.getHeight() && bullet.getDrawY() + bullet.getSpriteH() >= playerY) {
						// Type 103 heals by passing a negative amount to takeDamage, and type 102
						// adds its damage value to the score. Either way the item then goes to
						// state -2, so later passes skip it until it leaves the live area.
						if (bullet.getType() == 103) {
							this.player.takeDamage(-bullet.getDamage());
							++GameCanvas.healItemCount;
						} else {
							GameCanvas.score += bullet.getDamage();
							++GameCanvas.scoreItemCount;
						}

						bullet.setState((byte) -2);
					}
				}
			} else {
				this.enemyBullets.removeElementAt(bulletIndex--);
			}
		}

		// Second pass, over playerBullets. Player shots (types 0 to 34) are tested against
		// enemies, and everything else is tested against the player.
		for(int bulletIndex = 0; bulletIndex < this.playerBullets.size(); ++bulletIndex) {
			bullet = (Monster)this.playerBullets.elementAt(bulletIndex);
			// Type 23 is moved onto the player every tick, before its bounds test.
			if (bullet.getType() == 23) {
				bullet.setPosition(playerX, playerY);
			}

			// Shots get a 20 pixel margin on every side here, and a shot in state 3 counts as
			// finished.
			if (bullet.getDrawX() <= GameCanvas.screenWidth + 20 && bullet.getDrawX() + bullet.getSpriteW() >= -20 && bullet.getDrawY() <= GameCanvas.screenHeight + 20 && bullet.getDrawY() >= -20 && bullet.getState() != 3) {
				if (bullet.getType() < 35 && bullet.getType() >= 0) {
					// State 1 means the shot has hit. Piercing types 4 to 7 and 31 to 33 return to
					// state 0 and keep flying. Types 8 to 11 and 18 to 20 vanish once their phase
					// passes 1, types 0 to 3, 24 and 25 once it passes 2, type 23 stays, and the
					// rest vanish at once. Types 16 and 17 skip this branch and are removed by
					// phase alone.
					if (bullet.getState() == 1 && bullet.getType() != 16 && bullet.getType() != 17) {
						if (bullet.getType() > 3 && bullet.getType() < 8 || bullet.getType() == 31 || bullet.getType() == 32 || bullet.getType() == 33) {
							bullet.setState((byte) 0);
						} else if (bullet.getType() >= 8 && bullet.getType() <= 11) {
							if (bullet.getPhase() > 1) {
								this.playerBullets.removeElementAt(bulletIndex);
							}
						} else if (bullet.getType() == 24 || bullet.getType() == 25 || bullet.getType() >= 0 && bullet.getType() < 4) {
							if (bullet.getPhase() > 2) {
								this.playerBullets.removeElementAt(bulletIndex);
							}
						} else if (bullet.getType() >= 18 && bullet.getType() <= 20) {
							if (bullet.getPhase() > 1) {
								this.playerBullets.removeElementAt(bulletIndex);
							}
						} else if (bullet.getType() != 23 && bullet.getType() != 31 && bullet.getType() != 32 && bullet.getType() != 33) {
							this.playerBullets.removeElementAt(bulletIndex);
						}
					} else if (bullet.getType() == 23 && CharacterSprite.state >= 7) {
						this.playerBullets.removeElementAt(bulletIndex);
					} else if (bullet.getPhase() > 1 && (bullet.getType() == 16 || bullet.getType() == 17)) {
						this.playerBullets.removeElementAt(bulletIndex);
					} else {
						// Only type 23 tests its full width. Other player shots test a single
						// point at their left edge against the enemy's span.
						int hitWidth;
						if (bullet.getType() == 23) {
							hitWidth = bullet.getSpriteW();
						} else {
							hitWidth = 0;
						}

						// With no enemies left, homing types 18 to 20 are retargeted to the
						// origin.
						if (this.enemies.size() == 0 && bullet.getType() >= 18 && bullet.getType() <= 20) {
							bullet.setTargetX(0);
							bullet.setTargetY(0);
						}

						for(int enemyIdx = 0; enemyIdx < this.enemies.size(); ++enemyIdx) {
							hitActor = (Actor)this.enemies.elementAt(enemyIdx);
							if (bullet.getDrawX() <= hitActor.getPosX() + hitActor.getWidth() && bullet.getDrawX() + hitWidth >= hitActor.getPosX() && bullet.getDrawY() <= hitActor.getPosY() + hitActor.getHeight() && bullet.getDrawY() + bullet.getSpriteH() >= hitActor.getPosY()) {
								// Three filters apply. The enemy must not already be dying (state
								// 2). Piercing types 4 to 7 may not hit the enemy recorded last
								// with the same shot index. Against type 20, a shot lying wholly
								// between 18 and 36 pixels below the enemy's top, with its right
								// edge at screen x 33 or less, does nothing.
								if (hitActor.getState() != 2 && (bullet.getType() < 4 || bullet.getType() > 7 || this.lastHitEnemy != enemyIdx || this.lastHitBullet != bulletIndex) && (hitActor.getType() != 20 || bullet.getDrawY() < hitActor.getPosY() + 18 || bullet.getDrawY() + bullet.getSpriteH() > hitActor.getPosY() + 36 || bullet.getDrawX() + bullet.getSpriteW() > 33)) {
									this.lastHitEnemy = enemyIdx;
									this.lastHitBullet = bulletIndex;
									// An enemy at or beyond the right screen edge cannot be hurt,
									// although the last-hit pair has already been updated.
									if (hitActor.getPosX() < GameCanvas.screenWidth) {
										bullet.setState((byte) 1);
										// The shot's target becomes the impact point: the shot's
										// own position against type 20, the enemy's x with the
										// shot's own y against 21 and 22, and the enemy's corner
										// otherwise.
										if (hitActor.getType() == 20) {
											bullet.setTargetX(bullet.getDrawX());
											bullet.setTargetY(bullet.getDrawY());
										} else if (hitActor.getType() != 21 && hitActor.getType() != 22) {
											bullet.setTargetX(hitActor.getPosX());
											bullet.setTargetY(hitActor.getPosY());
										} else {
											bullet.setTargetX(hitActor.getPosX());
											bullet.setTargetY(bullet.getDrawY());
										}

										int hpLeft = hitActor.getHitPoints() - bullet.getDamage();
										if (hpLeft <= 0) {
											// A kill clears the last-hit pair, so no piercing shot
											// stays blocked by a dead enemy's index.
											this.lastHitEnemy = -1;
											this.lastHitBullet = -1;
											if (this.finalRowSpawned) {
												this.remainingHp = 0;
											}

											if (hitActor.getState() != 2) {
												GameCanvas.score += hitActor.getScoreValue();
												// Types 8 to 11 drop their letter only while still
												// in state 0. Every other type drops items instead.
												if (hitActor.getType() >= 8 && hitActor.getType() <= 11) {
													if (hitActor.getState() == 0) {
														hitMonster = new Monster(hitActor.getType() + 90, (byte) 0, 1, attack01Image, boboImage);
														hitMonster.setPosition(hitActor.getPosX(), hitActor.getPosY());
														this.playerBullets.addElement(hitMonster);
													}
												} else {
													// Item count is the score value divided by 100,
													// capped at 8, and nothing drops below 100. Example:
													// 350 gives 3 items at threeDropOffsets, placed in
													// enemyBullets for the first pass to pick up. Each
													// item has about a 20 percent chance of being a heal
													// item (103) instead of a score item (102).
													int spawnCount = hitActor.getScoreValue() / 100;
													if (spawnCount > 8) {
														spawnCount = 8;
													}

													for(int drop = 0; drop < spawnCount; ++drop) {
														int itemKind;
														if (Math.abs(this.random.nextInt() % 100) < 20) {
															itemKind = 1;
														} else {
															itemKind = 0;
														}

														hitMonster = new Monster(itemKind + 102, (byte) 0, 1, attack01Image, boboImage);
														hitMonster.setPosition(hitActor.getPosX() + offsetTables[spawnCount - 1][drop][0], hitActor.getPosY() + offsetTables[spawnCount - 1][drop][1]);
														this.enemyBullets.addElement(hitMonster);
													}
												}

												hitActor.setState((byte) 2);
											}
										} else {
											hitActor.setHitPoints(hpLeft);
											if (this.finalRowSpawned) {
												this.remainingHp = hitActor.getHitPoints();
											}
										}
									}
								}
							} else {
								// A shot that does not touch this enemy may steer instead. Types 8
								// to 11 home on enemies ahead of them, and types 18 to 20 follow
								// enemy 0. Every non-touching enemy is visited in list order, so
								// the last one sets the velocity that stays.
								if (bullet.getType() >= 8 && bullet.getType() <= 11) {
									// 앞쪽의 적을 향해 유도
									if (hitActor.getPosX() - bullet.getDrawX() > 0 && hitActor.getPosY() + hitActor.getHeight() - bullet.getDrawY() > -40 && hitActor.getPosY() - bullet.getDrawY() < 40) {
										// The vertical step is dy / (dx / 6 + 1), clamped to -6..6
										// and then raised to a size of at least 2. Example: dx 60
										// and dy 30 give 30 / 11 = 2. dx 12 and dy 40 give 40 / 3
										// = 13, clamped to 6. dy 0 gives 0, which becomes 2.
										int stepY = (hitActor.getPosY() - bullet.getDrawY()) / ((hitActor.getPosX() - bullet.getDrawX()) / 6 + 1);
										if (stepY > 6) {
											stepY = 6;
										} else if (stepY < -6) {
											stepY = -6;
										}

										if (stepY < 2 && stepY >= 0) {
											stepY = 2;
										} else if (stepY > -2 && stepY <= 0) {
											stepY = -2;
										}

										bullet.setVelX(6);
										bullet.setVelY(stepY);
									} else {
										// An enemy behind the shot, or more than about 40 pixels
										// off vertically, sends it straight ahead at speed 8.
										bullet.setVelX(8);
										bullet.setVelY(0);
									}
								} else if (bullet.getType() >= 18 && bullet.getType() <= 20) {
									if (enemyIdx == 0) {
										bullet.setTargetX(hitActor.getPosX());
										bullet.setTargetY(hitActor.getPosY());
									}
								} else if (bullet.getType() == 79) {
									bullet.setTargetX(playerX);
									bullet.setTargetY(playerY);
								}
							}
						}
					}
				} else if (CharacterSprite.state < 7) {
					int playerHitWidth = 0;
					int playerHitHeight = 0;
					boolean notShielded = true;
					if (CharacterSprite.animMode == 1) {
						playerHitWidth = 14;
						playerHitHeight = 14;
					}

					if (CharacterSprite.animMode == 2) {
						playerHitWidth = 14;
						playerHitHeight = 28 + CharacterSprite.getHeight();
					}

					// Shots 75, 76 and 81 pass through the shield zone and are tested only against
					// the body.
					if (playerHitWidth > 0 && bullet.getType() != 75 && bullet.getType() != 76 && bullet.getType() != 81) {
						if (bullet.getDrawX() <= playerX + CharacterSprite.getWidth() + playerHitWidth && bullet.getDrawX() + bullet.getSpriteW() >= playerX + CharacterSprite.getWidth() && bullet.getDrawY() <= playerY + CharacterSprite.getHeight() + (playerHitHeight - CharacterSprite.getHeight()) / 2 && bullet.getDrawY() + bullet.getSpriteH() >= playerY - (playerHitHeight - CharacterSprite.getHeight()) / 2) {
							// In mode 2, a shot whose top edge lies strictly inside the player's
							// own height is not stopped here and falls through to the body test.
							if (CharacterSprite.animMode == 2 && bullet.getDrawY() > playerY && bullet.getDrawY() < playerY + CharacterSprite.getHeight()) {
								notShielded = true;
							} else {
								// A stopped enemy shot sets a hit state and moves the sprite to 8
								// pixels left of the shot, but deals no damage. A letter drop
								// caught by the shield fills the next empty slot.
								if (bullet.getType() < 98) {
									if (bullet.getType() < 68) {
										CharacterSprite.state = 4;
									} else if (bullet.getType() == 75) {
										CharacterSprite.state = 6;
									} else {
										CharacterSprite.state = 5;
									}

									this.player.setX(bullet.getDrawX() - 8);
									this.player.setY(bullet.getDrawY());
								} else if (collectedLetters[1] == 0) {
									collectedLetters[1] = bullet.getType() - 97;
								} else if (collectedLetters[2] == 0) {
									collectedLetters[2] = bullet.getType() - 97;
								} else if (collectedLetters[3] == 0) {
									collectedLetters[3] = bullet.getType() - 97;
								}

								this.playerBullets.removeElementAt(bulletIndex);
								notShielded = false;
							}
						} else {
							notShielded = true;
						}
					}

					// Body hit: an enemy shot sets state 4 below type 68, 6 for type 75 and 5
					// otherwise, deals its damage, and is removed unless it is type 81. A letter
					// drop is stored and set to state -2 so it is not collected twice.
					if (notShielded && bullet.getState() != -2) {
						if (bullet.getDrawX() <= playerX + CharacterSprite.getWidth() && bullet.getDrawX() + bullet.getSpriteW() >= playerX && bullet.getDrawY() <= playerY + CharacterSprite.getHeight() && bullet.getDrawY() + bullet.getSpriteH() >= playerY) {
							if (bullet.getType() < 98) {
								if (bullet.getType() < 68) {
									CharacterSprite.state = 4;
								} else if (bullet.getType() == 75) {
									CharacterSprite.state = 6;
								} else {
									CharacterSprite.state = 5;
								}

								this.player.takeDamage(bullet.getDamage());
								if (bullet.getType() != 81) {
									this.playerBullets.removeElementAt(bulletIndex);
								}
							} else {
								if (collectedLetters[1] == 0) {
									collectedLetters[1] = bullet.getType() - 97;
								} else if (collectedLetters[2] == 0) {
									collectedLetters[2] = bullet.getType() - 97;
								} else if (collectedLetters[3] == 0) {
									collectedLetters[3] = bullet.getType() - 97;
								}

								bullet.setState((byte) -2);
							}
						}
					}
				}
			} else {
				// Leaving play clears lastHitBullet, because removal shifts the indices of later
				// shots.
				this.lastHitBullet = -1;
				this.playerBullets.removeElementAt(bulletIndex);
			}
		}

	}

	/**
	 * Draws back to front: enemyBullets (items and their shots) first, then enemies, then
	 * playerBullets, and the player sprite last so it sits on top.
	 */
	void render(Graphics g) {
		for(int bulletIdx = 0; bulletIdx < this.enemyBullets.size(); ++bulletIdx) {
			((Monster)this.enemyBullets.elementAt(bulletIdx)).draw(g);
		}

		for(int enemyIdx = 0; enemyIdx < this.enemies.size(); ++enemyIdx) {
			((Actor)this.enemies.elementAt(enemyIdx)).draw(g);
		}

		for(int shotIdx = 0; shotIdx < this.playerBullets.size(); ++shotIdx) {
			((Monster)this.playerBullets.elementAt(shotIdx)).draw(g);
		}

		// The player's pose comes from the weapon, direction, attack code and position stored by
		// the last update.
		this.player.draw(g, this.weapon, this.direction, this.attackType, this.posX, this.posY);
	}

	// 수집한 아이템 조합을 공격 코드로 변환
	byte patternToCode(int[] letterCodes) {
		// Packs four slot values, each 0 to 4, into one decimal key, so letterCodes needs at least
		// four entries. Example: {3, 2, 1, 4} gives 3214, code 28.
		int key = letterCodes[0] * 1000 + letterCodes[1] * 100 + letterCodes[2] * 10 + letterCodes[3];
		int result = 0;
		// Codes 0 to 15 are runs of one letter, grouped by run length: letter 1 gives 0 to 3,
		// letter 2 gives 4 to 7, letter 3 gives 8 to 11 and letter 4 gives 12 to 15. Codes 16 to
		// 33 are mixed combinations, and some have two keys, such as 2400 and 4100 for 24.
		switch(key) {
		case 1000:
			result = 0;
			break;
		case 1100:
			result = 1;
			break;
		case 1110:
			result = 2;
			break;
		case 1111:
			result = 3;
			break;
		case 1200:
			result = 16;
			break;
		case 1230:
			result = 17;
			break;
		case 1300:
			result = 19;
			break;
		case 1320:
			result = 20;
			break;
		case 1324:
			result = 18;
			break;
		case 2000:
			result = 4;
			break;
		case 2134:
			result = 23;
			break;
		case 2200:
			result = 5;
			break;
		case 2220:
			result = 6;
			break;
		case 2222:
			result = 7;
			break;
		case 2300:
			result = 21;
			break;
		case 2340:
			result = 22;
			break;
		case 2400:
		case 4100:
			result = 24;
			break;
		case 2430:
		case 4120:
			result = 25;
			break;
		case 3000:
			result = 8;
			break;
		case 3100:
		case 3400:
			result = 29;
			break;
		case 3120:
		case 3410:
			result = 30;
			break;
		case 3200:
			result = 26;
			break;
		case 3210:
			result = 27;
			break;
		case 3214:
			result = 28;
			break;
		case 3300:
			result = 9;
			break;
		case 3330:
			result = 10;
			break;
		case 3333:
			result = 11;
			break;
		case 4000:
			result = 12;
			break;
		case 4200:
			result = 31;
			break;
		case 4230:
			result = 32;
			break;
		case 4231:
			result = 33;
			break;
		case 4400:
			result = 13;
			break;
		case 4440:
			result = 14;
			break;
		case 4444:
			result = 15;
			break;
		// Any key without an entry yields 0, the same value as 1000, which is why callers test for
		// codes above 0 or above 15.
		default:
			break;
		}

		return (byte) result;
	}
}
