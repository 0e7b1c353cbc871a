/*
 * Represents one moving, animated game unit whose behaviour is chosen by an integer type from 5 to
 * 22. A caller builds it with its sheet image and fixed stats, places it with reset, which also
 * fixes direction, and then calls update and draw once per tick. update runs a frame-indexed
 * velocity script for the type, mirrors the vertical part by direction, moves the actor and
 * refreshes width, height and range through loadDimensions. draw paints sprite regions through
 * GameCanvas helpers and StageController sheets according to type, state and variant. draw also
 * advances subFrame and step itself, returns most multi-draw states to 0, and hands state 2 to
 * drawFrames, which ends in state 3. Because state is written by update, draw and outside setters
 * alike, the order of these calls decides which state a draw sees.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//游戏单位类
public class Actor {
    /**
     * Position of the actor. draw passes it as the spot for the main body region and offsets every
     * other piece from it, and update adds velX and velY to it once per update. reset is the only
     * method here that assigns it directly.
     */
    int posX;
    int posY;
    /**
     * Either 1 or -1 once reset has run, and 0 before that, which zeroes every vertical velocity.
     * update multiplies velY by it, so a script that drifts down for an actor placed in the upper
     * half drifts up for one placed in the lower half.
     */
    int direction;
    /**
     * Pose index, 0 to 3 in the movement scripts. draw mostly tests variant < 2 to choose between
     * two looks, and loadDimensions uses the same test for types 5 and 6, whose size changes with
     * it. The scripts rewrite it as they go, so a value set by reset or setVariant lasts only
     * until a script leg assigns a new one.
     */
    int variant;
    /**
     * Animation and behaviour state shared by update, draw and outside callers. In draw, 0 is the
     * resting look and 2 plays drawFrames, which leaves 3 behind. Types 20 to 22 use -2 and -1 for
     * their lead-in, and 1, 4, 5 and 6 are multi-draw sequences that draw itself sets back to 0
     * when their last step is painted. Which of these a given type reacts to differs per case.
     */
    int state;
    /**
     * Selects the case in update, loadDimensions and draw. Types 5 to 22 have cases there; any
     * other value gets no movement script, no size and no picture.
     */
    int type;
    int health;
    /**
     * width and height are written only by loadDimensions. drawFrames uses height to place its
     * pieces vertically on the actor, so the value must be current when a state 2 draw runs.
     */
    int width;
    int height;
    /**
     * Stored by reset and setHitPoints and returned by getHitPoints; nothing else in this class
     * changes it.
     */
    int hitPoints;
    /**
     * fireChance, attackInterval, specialAttackInterval, contactDamage and scoreValue come only
     * from the constructor. No setters exist for them, and this class does no more than return
     * them through their getters.
     */
    int fireChance;
    /**
     * Set per type by loadDimensions, from 8 for type 6 up to 40 for type 21, and left at 0 for a
     * type that has no case there.
     */
    int range;
    int attackInterval;
    /**
     * counter and ticks start at 0 and grow by one per incrementCounter or incrementTicks call,
     * with no upper bound. Nothing here clears them, reset included.
     */
    int counter = 0;
    int specialAttackInterval;
    int ticks;
    int contactDamage;
    int scoreValue;
    /**
     * Per-update movement in pixels. The scripts in update rewrite them on most frames. On frames
     * where a script assigns nothing they keep their previous value, which is how types 20 to 22
     * keep drifting left past their lead-in.
     */
    int velX = 0;
    int velY = 0;
    /**
     * Sheet passed to the constructor. Types 5 to 15 take their main body from it. Types 16 to 22
     * draw mostly from static sheets on StageController and use this image only for a few pieces
     * in types 18 and 20.
     */
    Image image = null;
    /**
     * Only stored and returned. Neither update nor draw looks at it, so setting it does not by
     * itself stop movement or animation.
     */
    boolean paused = false;
    /**
     * Cycles the idle or lead-in animation of the current type. Each draw that uses it moves it on
     * by one and wraps it, to 0 after 1 or 2 for most types and after 7 for the type 20 state -1
     * lead-in. update clears it when types 20 to 22 switch state.
     */
    byte subFrame = 0;
    /**
     * Position inside a multi-draw sequence for states 1, 4, 5 and 6. Each draw adds one, and the
     * last step of a sequence puts it back to 0 together with state. As a byte it holds up to 127,
     * well above the longest sequence of 29 draws.
     */
    byte step = 0;
    /**
     * Set to 1 by type 18 on a fixed step of its state 1 and state 4 sequences; nothing in this
     * class sets it back.
     */
    byte shotPhase = 0;
    /**
     * Counts updates and indexes the movement scripts. It rises by one per update, each script
     * loops by setting it back on its last frame, and reset does not clear it.
     */
    int frame = 0;
    /**
     * Step inside the drawFrames sequence, kept apart from step, so entering state 2 in the middle
     * of another sequence does not make drawFrames start mid-way. drawFrames is its only user and
     * returns it to 0 on the last step.
     */
    int drawStep = 0;

    /**
     * Stores the fixed stats and the sheet, then sizes the actor. Position, state, variant,
     * hitPoints and direction stay at 0 until reset is called.
     */
    public Actor(int type,byte type2,Image image,int fireChance,int attackInterval,int specialAttackInterval,int contactDamage,int scoreValue){
        this.type = type;
        this.fireChance = fireChance;
        this.attackInterval = attackInterval;
        this.specialAttackInterval = specialAttackInterval;
        this.contactDamage = contactDamage;
        this.scoreValue = scoreValue;
        this.image = image;
        // variant is still 0 here, so types 5 and 6 start with their variant-below-2 sizes, 24 by
        // 9 and 20 by 11.
        loadDimensions();
    }

    public boolean isPaused(){
        return paused;
    }

    public void setPaused(boolean paused){
        this.paused = paused;
    }

    public int getFireChance(){
        return fireChance;
    }

    public int getContactDamage(){
        return contactDamage;
    }
    public int getScoreValue(){
        return scoreValue;
    }

    public int getAttackInterval(){
        return attackInterval;
    }

    public int getCounter(){
        return counter;
    }

    public void incrementCounter(){
        ++counter;
    }

    public int getSpecialAttackInterval(){
        return specialAttackInterval;
    }

    public int getTicks(){
        return ticks;
    }

    public void incrementTicks(){
        ++ticks;
    }

    public int getRange(){
        return range;
    }

    public int getType(){
        return type;
    }

    public int getState(){
        return state;
    }

    public int getPosY(){
        return posY;
    }

    public int getPosX(){
        return posX;
    }

    /**
     * Widens the byte to int. draw is what advances and clears the value.
     */
    public int getStep(){
        return step;
    }

    /**
     * Reflects the last loadDimensions call. The constructor, setVariant and every update refresh
     * it, but reset does not, so right after reset a type 5 or 6 may still report the size of its
     * previous variant.
     */
    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public int getHitPoints(){
        return hitPoints;
    }

    public void setHitPoints(int hitPoints){
        this.hitPoints = hitPoints;
    }

    public void setHealth(int health){
        this.health = health;
    }

    /**
     * The size is recomputed at once because types 5 and 6 change width and height with the
     * variant. For example, type 6 goes from 20 by 11 to 18 by 26 when variant becomes 2.
     */
    public void setVariant(byte variant){
        this.variant = variant;
        loadDimensions();
    }

    /**
     * Takes effect on the next draw, but update may override it. Types 21 and 22 get state -2 on
     * every update before frame 30 unless in state 6, and type 20 gets -1 at frame 40.
     */
    public void setState(byte state){
        this.state = state;
    }

    /**
     * Places an actor and sets its state, variant and hitPoints. It does not touch frame, velX,
     * velY, subFrame, step or drawStep, and it does not call loadDimensions. A reused actor
     * therefore carries on its script and animation counters from where they stood.
     */
    public void reset(int posX,int posY,int variant,byte state,int hitPoints){
        this.posX = posX;
        this.posY = posY;
        this.state = state;
        this.variant = variant;
        this.hitPoints = hitPoints;
        // The vertical direction comes from the starting height. With half the screen height at
        // 100, posY 150 gives -1 and posY 100 gives 1, because the test is strict and an actor
        // exactly on the middle line counts as the upper half.
        if(posY>GameCanvas.screenHeight/2){
            direction = -1;
        }else{
            direction = 1;
        }
    }
//更新位置
    public void update(){
        switch (type){
            // Types 5 and 6 dash left, dip down, come back right and climb again. On the first
            // pass, frames 0 to 14 move -5 each, 75 pixels in all, before the first dip.
            case 5:
            case 6:
                // The legs are tested in rising order with <= bounds, so each frame from 0 to 84
                // falls into exactly one of them.
                if(frame<=14){
                    velX = -5;
                    velY = 0;
                }else if(frame<=22){
                    velX = -2;
                    velY = 1;
                    // variant 2 is set here and not again until frame 51. Frames 15 to 50
                    // therefore use the variant 2 size, which is taller for both types.
                    variant = 2;
                }else if(frame<=42){
                    velX = 0;
                    velY = 3;
                }else if(frame<=50){
                    velX = 2;
                    velY = 1;
                }else if(frame<=57){
                    variant = 1;
                    velX = 5;
                    velY = 0;
                }else if(frame<85){
                    variant = 3;
                    velX = 0;
                    velY = -3;
                }else if(frame == 85){
                    variant = 0;
                    velX = 0;
                    velY = 0;
                    frame = 7;
                }
                break;
            // Types 7 and 13 move left 2 per update for 40 updates, 80 pixels, then loop over a
            // diamond of four 10-update legs. Each leg moves 20 pixels on both axes and the signs
            // cancel, so the lap from frame 40 to 80 returns to its starting point.
            case 7:
            case 13:
                // variant goes to 0 on the approach, 2 on the two downward legs and 3 on the two
                // upward ones. Types 7 and 13 keep one size throughout, so the change only affects
                // which overlay type 7 draws.
                if (frame < 40) {
                    variant = 0;
                    velX = -2;
                    velY = 0;
                } else if (frame < 50) {
                    variant = 2;
                    velX = -2;
                    velY = 1;
                } else if (frame < 60) {
                    velX = 2;
                    velY = 1;
                } else if (frame < 70) {
                    variant = 3;
                    velX = 2;
                    velY = -1;
                } else if (frame < 80) {
                    velX = -2;
                    velY = -1;
                } else if(frame == 80){
                    velX = 0;
                    velY = 0;
                    frame = 39;
                }
                break;
            // Types 8 to 12 share one octagon script: 50 updates of -2 in x, 100 pixels, then
            // eight legs of 10 updates at speed 2. The lap restarts at frame 40, inside the first
            // straight leg, so each lap begins with 10 more updates of -2 in x.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // variant follows the heading: 0 going left, 2 on the way down, 1 going right and
                // 3 on the way up. For types 8 to 11, draw only compares it with 2 to move the
                // attack07Image piece; type 12 draws the same in every variant.
                if (frame < 50) {
                    variant = 0;
                    velX = -2;
                    velY = 0;
                } else if (frame < 60) {
                    variant = 2;
                    velX = -2;
                    velY = 2;
                } else if (frame < 70) {
                    velX = 0;
                    velY = 2;
                }else if (frame < 80) {
                    velX = 2;
                    velY = 2;
                }else if (frame < 90) {
                    variant = 1;
                    velX = 2;
                    velY = 0;
                }else if (frame < 100) {
                    variant = 3;
                    velX = 2;
                    velY = -2;
                }else if (frame < 110) {
                    velX = 0;
                    velY = -2;
                }else if (frame < 120) {
                    velX = -2;
                    velY = -2;
                }else if (frame == 120) {
                    velX = 0;
                    velY = 0;
                    frame = 39;
                }
                break;
            // Types 14 to 19 run the same octagon table as types 8 to 12, leg for leg and value
            // for value. A change to one table leaves the two groups moving differently unless it
            // is repeated in the other.
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // Of these types, draw reads variant only for 14, to place its overlay, for 15, to
                // pick its body, and for 19, to place a piece; 16, 17 and 18 ignore it.
                if (frame < 50) {
                    variant = 0;
                    velX = -2;
                    velY = 0;
                } else if (frame < 60) {
                    variant = 2;
                    velX = -2;
                    velY = 2;
                } else if (frame < 70) {
                    velX = 0;
                    velY = 2;
                }else if (frame < 80) {
                    velX = 2;
                    velY = 2;
                }else if (frame < 90) {
                    variant = 1;
                    velX = 2;
                    velY = 0;
                }else if (frame < 100) {
                    variant = 3;
                    velX = 2;
                    velY = -2;
                }else if (frame < 110) {
                    velX = 0;
                    velY = -2;
                }else if (frame < 120) {
                    velX = -2;
                    velY = -2;
                }else if (frame == 120) {
                    velX = 0;
                    velY = 0;
                    frame = 39;
                }
                break;
            // Type 20 flies left at 2 until frame 40, switches to state -1 there, and from frame
            // 48 runs a square loop, restarted at 52 by 51 plus the increment.
            case 20:
                // velX and velY are written only before frame 40 and after frame 47. Frames 40 to
                // 47 assign nothing, so they keep -2 in x from frame 39, and the lead-in runs 48
                // updates, 96 pixels in total.
                if (frame < 40) {
                    velX = -2;
                    velY = 0;
                }else {
                    // subFrame is cleared together with the state change, so the state -1 draw
                    // starts its eight-picture sequence at the first picture.
                    if(frame==40) {
                        subFrame = 0;
                        state = -1;
                    }else if (frame > 47) {
                        if (frame < 52) {
                            variant = 0;
                            velY = -2;
                            velX = 0;
                        } else if (frame < 62) {
                            variant = 2;
                            velY = 0;
                            velX = -2;
                        }else if (frame < 72) {
                            variant = 1;
                            velY = 2;
                            velX = 0;
                        }else if (frame < 82) {
                            variant = 3;
                            velY = 0;
                            velX = 2;
                        }else if (frame < 92) {
                            variant = 0;
                            velY = -2;
                            velX = 0;
                        }else if (frame == 92) {
                            velX = 0;
                            velY = 0;
                            frame = 51;
                        }
                    }
                }
                break;
            // Types 21 and 22 follow the same shape as type 20 with earlier thresholds: a lead-in
            // before frame 30, a 4-update rise from 31 to 34, and a square lap from 35 to 75
            // restarted by setting frame to 34.
            case 21:
            case 22:
                // In state 6 the whole script is skipped: nothing is assigned, state is not forced
                // back, and the velocities keep their last values. The end of update decides how
                // each of the two types then moves.
                if(state!=6) {
                    if (frame < 30) {
                        // state is rewritten to -2 on every lead-in update. Any other state set
                        // from outside before frame 30, other than 6, therefore holds only until
                        // the next update.
                        state = -2;
                        velX = -2;
                        velY = 0;
                    } else {
                        // Frame 30 assigns no velocity, so the -2 in x from frame 29 applies once
                        // more, bringing the lead-in to 31 updates and 62 pixels. state 0 and
                        // subFrame 0 start the idle picture in draw from its first phase.
                        if (frame == 30) {
                            subFrame = 0;
                            state = 0;
                        } else if (frame > 30) {
                            if (frame < 35) {
                                variant = 0;
                                velY = -2;
                                velX = 0;
                            } else if (frame < 45) {
                                variant = 2;
                                velY = 0;
                                velX = -2;
                            } else if (frame < 55) {
                                variant = 1;
                                velY = 2;
                                velX = 0;
                            } else if (frame < 65) {
                                variant = 3;
                                velY = 0;
                                velX = 2;
                            } else if (frame < 75) {
                                variant = 0;
                                velY = -2;
                                velX = 0;
                            } else if (frame == 75) {
                                velX = 0;
                                velY = 0;
                                frame = 34;
                            }
                        }
                    }
                }
                break;
        }
        // Every script below describes movement for direction 1, and this line mirrors the
        // vertical part for actors that reset placed in the lower half of the screen. It has to
        // come after the switch, because each script branch writes fresh values first. A branch
        // that assigns nothing keeps the velY left from the previous update, which was already
        // multiplied by direction, so it gets multiplied again here. Types 21 and 22 in state 6
        // run no script at all, so their kept velY is not mirrored again.
        if(!((type == 21 || type == 22) && state == 6)) {
            velY *= direction;
        }
        // Type 21 in state 6 neither counts frames nor moves, so it resumes its script at the same
        // frame once draw returns it to state 0. Type 22 in state 6 still counts frames and moves
        // by its kept velocities, even though its script did not run.
        if(!(type == 21 && state == 6)) {
            ++frame;
            posX += velX;
            posY += velY;
        }
        // Called last because the script may have changed variant, and types 5 and 6 size
        // themselves by it. getWidth and getHeight then match the variant that draw will use next.
        loadDimensions();
    }
//加载每一帧的宽高
    void loadDimensions()
    {
        // Sets width, height and range from type alone; variant matters only to types 5 and 6. A
        // type with no case leaves all three unchanged, which is 0 on a fresh actor.
        switch(type)
        {
            // Both type 5 sizes share the width 24 and differ only in height, 9 below variant 2
            // and 13 from it. These are the same regions that draw paints.
            case 5:
                if(variant < 2)
                {
                    width = 24;
                    height = 9;
                } else
                {
                    width = 24;
                    height = 13;
                }
                range = 10;
                break;

            // Type 6 changes shape, not only height: 20 by 11 below variant 2 and 18 by 26 from
            // it. draw picks the matching region by the same test.
            case 6:
                if(variant < 2)
                {
                    width = 20;
                    height = 11;
                } else
                {
                    width = 18;
                    height = 26;
                }
                range = 8;
                break;

            // Type 7 keeps 40 by 14 in every variant, matching draw, which paints the same body
            // region in both variant branches and moves only the overlay.
            case 7:
                width = 40;
                height = 14;
                range = 15;
                break;

            // Types 8 to 11 share one size and range. In draw they differ only in which 15-pixel
            // piece of GameCanvas.imgUi is laid over the body.
            case 8:
            case 9:
            case 10:
            case 11:
                width = 34;
                height = 24;
                range = 10;
                break;

            case 12:
                width = 46;
                height = 18;
                range = 20;
                break;

            case 13:
                width = 32;
                height = 13;
                range = 15;
                break;
            case 14:
                width = 65;
                height = 24;
                range = 15;
                break;

            case 15:
                width = 47;
                height = 29;
                range = 20;
                break;

            case 16:
                width = 33;
                height = 20;
                range = 20;
                break;
            case 17:
                width = 59;
                height = 18;
                range = 20;
                break;
            case 18:
                width = 44;
                height = 18;
                range = 20;
                break;

            case 19:
                width = 44;
                height = 28;
                range = 30;
                break;
            case 20:
                width = 62;
                height = 54;
                range = 30;
                break;
            // Types 21 and 22 have the same 34 by 37 body and differ here only in range, 40
            // against 20. draw tells them apart only in state 1.
            case 21:
                width = 34;
                height = 37;
                range = 40;
                break;
            case 22:
                width = 34;
                height = 37;
                range = 20;
                break;
        }
    }
//绘制
    public void draw(Graphics graphics) {
        // Each case draws only for the states it handles. For any other state it draws nothing and
        // leaves its counters alone, and types outside 5 to 22 draw nothing at all. Calling draw
        // advances subFrame, step and drawStep and can change state, so drawing the same actor
        // twice per tick would run its animations twice as fast.
        switch (type){
            // Type 5 shows only in states 0 and 2. The body region follows variant as in
            // loadDimensions. A three-phase subFrame cycle adds small 2 by 7 pieces at posX + 23,
            // by its right end: first the upper one, then both, then the lower one.
            case 5:
                if(state == 0){
                    if(variant <2){
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 84, 26, 24, 9);
                    }else{
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 84, 12, 24, 13);
                    }
                    if (subFrame==0){
                        GameCanvas.drawImageRegion(graphics,posX+23, posY-2, image, 55, 0, 2, 7);
                        subFrame++;
                    } else if(subFrame==1){
                        GameCanvas.drawImageRegion(graphics,posX+23, posY-5, image, 55, 0, 2, 7);
                        GameCanvas.drawImageRegion(graphics,posX+23, posY+4, image, 55, 9, 2, 7);
                        subFrame++;
                    }else if(subFrame==2){
                        GameCanvas.drawImageRegion(graphics,posX+23, posY+4, image, 55, 9, 2, 7);
                        subFrame=0;
                    }
                }else if(state==2){
                    drawFrames(graphics,2);
                }
                break;
            case 6:
                if(state ==0){
                    // Variants 0 and 1 use the same 20 by 11 region, and only variant 1 goes
                    // through drawImageMirroredX. Variants 2 and 3 use the 18 by 26 region that
                    // loadDimensions sizes for.
                    if(variant <2){
                        if(variant==1){
                            GameCanvas.drawImageMirroredX(graphics, posX, posY, image, 84, 0, 20, 11);
                        }else {
                            GameCanvas.drawImageRegion(graphics, posX, posY, image, 84, 0, 20, 11);
                        }
                    }else{
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 66,0, 18, 26);
                    }
                }else if(state==2){
                    drawFrames(graphics,2);
                }
                break;
            // Type 7 uses one body region for every variant. Below variant 2, a two-phase flicker
            // sits at posX + 32, posY + 7. Otherwise it sits at posX + 19, posY + 10, where the
            // second piece is 6 by 6 instead of 8 by 7.
            case 7:
                if(state ==0){
                    if(variant<2){
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 32, 71, 40, 14);
                        if(subFrame == 0){
                            GameCanvas.drawImageRegion(graphics, posX+32, posY+7, image, 65, 26, 7, 8);
                            subFrame++;
                        }else{
                            GameCanvas.drawImageRegion(graphics, posX+32, posY+7, image, 72, 26, 7, 8);
                            subFrame=0;
                        }
                    }else{
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 32, 71, 40, 14);
                        if(subFrame == 0){
                            GameCanvas.drawImageRegion(graphics, posX+19, posY+10, image, 65, 35, 8, 7);
                            subFrame++;
                        }else{
                            GameCanvas.drawImageRegion(graphics, posX+19, posY+10, image, 72, 35, 6, 6);
                            subFrame=0;
                        }
                    }
                }else if(state==2){
                    drawFrames(graphics,3);
                }
                break;
            // Types 8 to 11 place the two-phase attack07Image piece 3 pixels further right and 4
            // pixels higher below variant 2: at posX + 33, posY + 4 or + 6, rather than posX + 30,
            // posY + 8 or + 10.
            case 8:
            case 9:
            case 10:
            case 11:
                if(state ==0){
                    if(variant<2){
                        // The piece is drawn before the body, so wherever the two overlap the body
                        // covers it. Drawing the body first would put the piece on top instead.
                        if(subFrame == 0){
                            GameCanvas.drawImageRegion(graphics,posX+33, posY+4,StageController.attack07Image,0,20,11,10);
                            subFrame++;
                        }else{
                            GameCanvas.drawImageRegion(graphics,posX+33, posY+6,StageController.attack07Image,0,14,11,6);
                            subFrame=0;
                        }
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 72, 71, 34, 24);
                    }else{
                        if(subFrame == 0){
                            GameCanvas.drawImageRegion(graphics,posX+30, posY+8,StageController.attack07Image,0,20,11,10);
                            subFrame++;
                        }else{
                            GameCanvas.drawImageRegion(graphics,posX+30, posY+10,StageController.attack07Image,0,14,11,6);
                            subFrame=0;
                        }
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 72, 71, 34, 24);
                    }
                    // The source x steps 15 pixels per type from type 8. Type 8 reads x 18, type 9
                    // x 33, type 10 x 48 and type 11 x 63, each region 15 by 12.
                    GameCanvas.drawImageRegion(graphics, posX+12, posY+5,GameCanvas.imgUi,18+(type-8)*15,40,15,12);
                }else if(state==2){
                    drawFrames(graphics,0);
                }
                break;
            // Type 12 draws its body and a two-phase pair of attack09Image pieces at posX + 45 in
            // every state except 2. Its variant is never consulted.
            case 12:
                if(state!=2){
                    GameCanvas.drawImageRegion(graphics, posX, posY, image, 0, 0, 46, 18);
                    if(subFrame==0) {
                        GameCanvas.drawImageRegion(graphics, posX + 45, posY + 3, StageController.attack09Image, 0, 0, 16, 7);
                        GameCanvas.drawImageRegion(graphics, posX + 45, posY + 9, StageController.attack09Image, 0, 0, 16, 7);
                        subFrame++;
                    }else{
                        GameCanvas.drawImageRegion(graphics, posX + 45, posY + 5, StageController.attack09Image, 0, 7, 16, 3);
                        GameCanvas.drawImageRegion(graphics, posX + 45, posY + 10, StageController.attack09Image, 0, 7, 16, 3);
                        subFrame=0;
                    }
                    // State 1 lays a 14 by 16 boboImage piece over the body for three draws: the
                    // first region, then both regions stacked, then the second. It then returns to
                    // state 0 with step cleared.
                    if (state == 1) {
                        if (step == 0){
                            GameCanvas.drawImageRegion(graphics, posX + 13, posY - 4, StageController.boboImage, 27, 28, 14, 16);
                            step++;
                        }else if (step == 1) {
                            GameCanvas.drawImageRegion(graphics, posX + 13, posY - 4, StageController.boboImage, 27, 28, 14, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 13, posY - 4, StageController.boboImage, 41, 28, 14, 16);
                            step++;
                        }else {
                            GameCanvas.drawImageRegion(graphics, posX + 13, posY - 4, StageController.boboImage, 41, 28, 14, 16);
                            step =0;
                            state=0;
                        }
                    }
                }else{
                    drawFrames(graphics,2);
                }
                break;
            // Type 13 pairs its 32 by 13 body with two 22 by 1 strips above it, at posX - 4 and
            // posX + 11. They light in the same order type 5 uses: first, both, then second.
            case 13:
                if (state == 0) {
                    GameCanvas.drawImageRegion(graphics, posX, posY, image, 0, 71, 32, 13);
                    if (subFrame == 0) {
                        GameCanvas.drawImageRegion(graphics, posX - 4, posY-2, image, 86, 36, 22, 1);
                        subFrame++;
                    } else if(subFrame==1){
                        GameCanvas.drawImageRegion(graphics, posX - 4, posY-2, image, 86, 36, 22, 1);
                        GameCanvas.drawImageRegion(graphics, posX + 11, posY-2, image, 86, 40, 22, 1);
                        subFrame++;
                    }else if(subFrame==2){
                        GameCanvas.drawImageRegion(graphics, posX + 11, posY-2, image, 86, 40, 22, 1);
                        subFrame=0;
                    }
                }else if(state==2){
                    drawFrames(graphics,3);
                }
                break;
            // Type 14 draws its body in states 0, 4 and 5, so the short sequences of states 4 and
            // 5 play over the body and its idle flicker.
            case 14:
                if((state == 0)||(state == 4)||(state == 5)) {
                    GameCanvas.drawImageRegion(graphics, posX, posY, image, 0, 18, 65, 24);
                    // The overlay appears only on subFrame 0 draws, with nothing extra on the
                    // others, so it blinks at half the draw rate. Its place and shape follow
                    // variant: 10 by 7 at posX + 42, or 7 by 10 at posX + 57.
                    if(subFrame==0){
                        if(variant<2){
                            GameCanvas.drawImageRegion(graphics, posX + 42, posY + 3, image, 94, 42, 10, 7);
                        }else{
                            GameCanvas.drawImageRegion(graphics, posX + 57, posY + 18, image, 94, 48, 7, 10);
                        }
                        subFrame++;
                    }else{
                        subFrame=0;
                    }
                }else if(state ==2){
                    drawFrames(graphics,1);
                }
                // States 4 and 5 last two draws each and end in state 0. They place the
                // attack01Image piece relative to the bottom of the actor. With height 24 for type
                // 14, posY + height - 7 is posY + 17 in state 4, and posY + height - 6 is posY +
                // 18 in state 5.
                if(state ==4){
                    GameCanvas.drawImageRegion(graphics, posX - 1, posY+19, image, 47, 6, 6, 2);
                    if(step == 0) {
                        GameCanvas.drawImageRegion(graphics, posX - 4, posY+height-7, StageController.attack01Image, 41, 9, 8, 8);
                        step++;
                    }else{
                        GameCanvas.drawImageRegion(graphics, posX - 4, posY+height-7, StageController.attack01Image, 41, 0, 8, 8);
                        state=0;
                        step=0;
                    }
                }else if(state == 5){
                    GameCanvas.drawImageRegion(graphics, posX +1, posY+20, image, 47, 2, 5, 3);
                    if(step == 0) {
                        GameCanvas.drawImageRegion(graphics, posX - 3, posY+height-6, StageController.attack01Image, 41, 9, 8, 8);
                        step++;
                    }else{
                        GameCanvas.drawImageRegion(graphics, posX - 3, posY+height-6, StageController.attack01Image, 41, 0, 8, 8);
                        state=0;
                        step=0;
                    }
                }
                break;
                // Type 15 picks one of two 47 by 29 bodies by variant, source x 47 below variant 2
                // and 0 from it. An 18 by 7 piece at its right edge, posX + 47, alternates between
                // posY + 5 and posY + 14.
                case 15:
                if((state ==0)||(state==4)) {
                    if(variant<2) {
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 47, 42, 47, 29);
                    }else{
                        GameCanvas.drawImageRegion(graphics, posX, posY, image, 0, 42, 47, 29);
                    }
                    if (subFrame == 0) {
                        GameCanvas.drawImageRegion(graphics, posX + 47, posY + 5, image, 50, 86, 18, 7);
                        subFrame++;
                    } else {
                        GameCanvas.drawImageRegion(graphics, posX + 47, posY + 14, image, 50, 86, 18, 7);
                        subFrame = 0;
                    }
                }else if(state==2){
                    drawFrames(graphics,4);
                }
                // State 4 scatters small attack08Image dots to the left of the body over four
                // draws, steps 0 to 3, fewer and closer each time. The last draw clears step and
                // returns to state 0. The body still shows, because the branch above includes
                // state 4.
                if(state==4){
                    if(step==0) {
                        GameCanvas.drawImageRegion(graphics, posX - 13, posY - 7, StageController.attack08Image, 21, 2, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 25, posY + 7, StageController.attack08Image, 21, 2, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 17, posY + 17, StageController.attack08Image, 21, 2, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 5, posY + 19, StageController.attack08Image, 21, 2, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 12, posY + 6, StageController.attack08Image, 4, 5, 3, 3);
                        step++;
                    }else if(step == 1) {
                        GameCanvas.drawImageRegion(graphics, posX - 15, posY - 7, StageController.attack08Image, 21, 2, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 9, posY + 2, StageController.attack08Image, 4, 5, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 17, posY + 8, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 12, posY + 15, StageController.attack08Image, 4, 5, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 2, posY + 19, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 19, posY + 20, StageController.attack08Image, 21, 2, 3, 3);
                        step++;
                    }else if(step == 2) {
                        GameCanvas.drawImageRegion(graphics, posX - 7, posY - 1, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 13, posY + 2, StageController.attack08Image, 4, 5, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 6, posY + 4, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 10, posY + 13, StageController.attack08Image, 4, 5, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 2, posY + 14, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 11, posY + 22, StageController.attack08Image, 5, 5, 1, 1);
                        step++;
                    }else if(step == 3) {
                        GameCanvas.drawImageRegion(graphics, posX - 9, posY + 6, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 6, posY + 8, StageController.attack08Image, 4, 5, 3, 3);
                        GameCanvas.drawImageRegion(graphics, posX - 10, posY + 12, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 2, posY + 12, StageController.attack08Image, 5, 5, 1, 1);
                        GameCanvas.drawImageRegion(graphics, posX - 6, posY + 16, StageController.attack08Image, 5, 5, 1, 1);
                        step=0;
                        state = 0;
                    }
                }
                break;
                // Type 16 takes all its pieces from StageController sheets, not from image. State
                // 0 shows the body with a two-phase attack09Image pair at posX + 31. States 1 and
                // 4 add a 16 by 22 piece above the body instead, and any other state except 2
                // draws nothing.
                case 16:
                if(state!=2){
                    if(state == 0) {
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy02Image, 0, 0, 33, 29);
                        GameCanvas.drawImageRegion(graphics, posX + 16, posY + 6, StageController.enemy02Image, 33, 25, 22, 4);
                        GameCanvas.drawImageRegion(graphics, posX + 3, posY + 10, StageController.enemy02Image, 33, 22, 13, 3);
                        if(subFrame==0) {
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY-1, StageController.attack09Image, 0, 0, 16, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY+8, StageController.attack09Image, 0, 0, 16, 7);
                            subFrame++;
                        }else{
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY+1, StageController.attack09Image, 0, 7, 16, 3);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY+10, StageController.attack09Image, 0, 7, 16, 3);
                            subFrame=0;
                        }
                    } else if((state==1)||(state==4)) {
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy02Image, 0, 0, 33, 29);
                        GameCanvas.drawImageRegion(graphics, posX + 18, posY-13, StageController.enemy02Image, 33, 0, 16, 22);
                        if(state==1){
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY + 10, StageController.enemy02Image, 33, 22, 13, 3);
                            // State 1 counts step before testing it, so it lasts two draws. step
                            // is 1 after the first draw and 2 at the second, where it is cleared
                            // and state returns to 0.
                            step++;
                            if(step ==2){
                                step = 0;
                                state = 0;
                            }
                        } else if(state == 4) {
                            // State 4 plays its four dot patterns twice, steps 0 to 3 and again 4
                            // to 7, through the paired tests. Two draws follow with only the 13 by
                            // 3 piece, lowered from posY + 10 to posY + 12, and step 9 ends the
                            // sequence after ten draws in all.
                            if (step == 0 || step == 4) {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 10, StageController.enemy02Image, 33, 22, 13, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 4, posY - 6, StageController.attack08Image, 4, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX - 4, posY + 7, StageController.attack08Image, 4, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 5, posY + 6, StageController.attack08Image, 12, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX, posY + 18, StageController.attack08Image, 4, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 12, posY + 20, StageController.attack08Image, 4, 5, 3, 3);
                                step++;
                            }else if(step == 1 || step == 5) {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 10, StageController.enemy02Image, 33, 22, 13, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY - 7, StageController.attack08Image, 4, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 1, posY + 7, StageController.attack08Image, 4, 6, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 9, posY + 1, StageController.attack08Image, 12, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 6, posY + 14, StageController.attack08Image, 12, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX - 1, posY + 19, StageController.attack08Image, 4, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 15, posY + 18, StageController.attack08Image, 4, 6, 1, 1);
                                step++;
                            }else if(step == 2 || step == 6) {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 10, StageController.enemy02Image, 33, 22, 13, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 8, posY, StageController.attack08Image, 4, 6, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 10, posY + 5, StageController.attack08Image, 4, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 1, posY + 3, StageController.attack08Image, 12, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 6, posY + 14, StageController.attack08Image, 12, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 14, posY + 15, StageController.attack08Image, 4, 6, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 5, posY + 23, StageController.attack08Image, 4, 6, 1, 1);
                                step++;
                            }else if(step == 3 || step == 7) {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 10, StageController.enemy02Image, 33, 22, 13, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 7, posY + 6, StageController.attack08Image, 4, 6, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 10, posY + 8, StageController.attack08Image, 12, 5, 3, 3);
                                GameCanvas.drawImageRegion(graphics, posX + 6, posY + 12, StageController.attack08Image, 4, 6, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 14, posY + 12, StageController.attack08Image, 4, 6, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 10, posY + 17, StageController.attack08Image, 4, 6, 1, 1);
                                step++;
                            }else if(step == 8) {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 12, StageController.enemy02Image, 33, 22, 13, 3);
                                step++;
                            }else if(step == 9) {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 12, StageController.enemy02Image, 33, 22, 13, 3);
                                step=0;
                                state=0;
                            }
                        }
                    }
                }else{
                    drawFrames(graphics,4);
                }
                break;
                // Type 17 runs a three-phase idle in every state except 2. Each phase paints the
                // attack07Image piece at posX + 54 first, then the whole enemy03Image with
                // drawImage over it, then a small dot cluster that shifts right from about posX +
                // 28 to posX + 38 across the phases.
                case 17:
                    if(state!=2) {
                        if (subFrame == 0) {
                            GameCanvas.drawImageRegion(graphics, posX + 54, posY + 2, StageController.attack07Image, 0, 0, 11, 14);
                            GameCanvas.drawImage(graphics, StageController.enemy03Image, posX, posY);
                            GameCanvas.drawImageRegion(graphics, posX + 29, posY + 7, StageController.attack08Image, 12, 5, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX + 28, posY + 6, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY + 6, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 8, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY + 10, StageController.attack08Image, 4, 6, 1, 1);
                            subFrame++;
                        } else if (subFrame == 1) {
                            GameCanvas.drawImageRegion(graphics, posX + 54, posY + 4, StageController.attack07Image, 0, 20, 11, 10);
                            GameCanvas.drawImage(graphics, StageController.enemy03Image, posX, posY);
                            GameCanvas.drawImageRegion(graphics, posX + 34, posY + 6, StageController.attack08Image, 12, 5, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX + 33, posY + 5, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 35, posY + 5, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 7, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 35, posY + 9, StageController.attack08Image, 4, 6, 1, 1);
                            subFrame++;
                        } else if (subFrame == 2) {
                            GameCanvas.drawImageRegion(graphics, posX + 54, posY + 6, StageController.attack07Image, 0, 14, 11, 6);
                            GameCanvas.drawImage(graphics, StageController.enemy03Image, posX, posY);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 7, StageController.attack08Image, 12, 5, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX + 35, posY + 6, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 37, posY + 6, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 8, StageController.attack08Image, 4, 6, 1, 1);
                            GameCanvas.drawImageRegion(graphics, posX + 37, posY + 10, StageController.attack08Image, 4, 6, 1, 1);
                            subFrame = 0;
                        }
                        // States 1 and 4 are tested one after the other, not as alternatives, but
                        // state 1 ends in state 0, so at most one of them runs per draw. State 1
                        // is the same three-draw overlay as type 12's, placed at posX + 15, posY -
                        // 7.
                        if (state == 1) {
                            if (step == 0) {
                                GameCanvas.drawImageRegion(graphics, posX + 15, posY - 7, StageController.boboImage, 27, 28, 14, 16);
                                step++;
                            } else if (step == 1) {
                                GameCanvas.drawImageRegion(graphics, posX + 15, posY - 7, StageController.boboImage, 27, 28, 14, 16);
                                GameCanvas.drawImageRegion(graphics, posX + 15, posY - 7, StageController.boboImage, 41, 28, 14, 16);
                                step++;
                            } else {
                                GameCanvas.drawImageRegion(graphics, posX + 15, posY - 7, StageController.boboImage, 41, 28, 14, 16);
                                step = 0;
                                state = 0;
                            }
                        }
                        // State 4 builds up 17 by 5 strips at posX + 20 over four draws: one, then
                        // two, then four strips. On the last draw it adds an attack09Image piece
                        // at posX + 37 beside each of the four, then returns to state 0.
                        if(state==4){
                            if(step==0){
                                GameCanvas.drawImageRegion(graphics,posX+20,posY+4,StageController.attack01Image,73,0,17,5);
                                step++;
                            }else if(step==1){
                                GameCanvas.drawImageRegion(graphics,posX+20,posY,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+20,posY+7,StageController.attack01Image,73,0,17,5);
                                step++;
                            }else if(step==2){
                                GameCanvas.drawImageRegion(graphics,posX+20,posY,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+20,posY+6,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+20,posY-5,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+20,posY+12,StageController.attack01Image,73,0,17,5);
                                step++;
                            }else if(step==3){
                                GameCanvas.drawImageRegion(graphics,posX+20,posY,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+37,posY-1,StageController.attack09Image,0,0,16,7);
                                GameCanvas.drawImageRegion(graphics,posX+20,posY+6,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+37,posY+5,StageController.attack09Image,0,0,16,7);
                                GameCanvas.drawImageRegion(graphics,posX+20,posY-5,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+37,posY-4,StageController.attack09Image,0,0,16,7);
                                GameCanvas.drawImageRegion(graphics,posX+20,posY+12,StageController.attack01Image,73,0,17,5);
                                GameCanvas.drawImageRegion(graphics,posX+37,posY+11,StageController.attack09Image,0,0,16,7);
                                step=0;
                                state=0;
                            }
                        }
                    }else{
                        drawFrames(graphics,1);
                    }
                break;
                // Type 18 draws its 44 by 19 body first in every state except 2, then the state's
                // pieces on top. In state 0 the two 2 by 9 pieces step 3 pixels right per phase,
                // from posX + 3 and + 30 to + 6 and + 33 to + 9 and + 36, while a piece from image
                // under the body moves between posX + 19, + 12 and + 25.
                case 18:
                if(state!=2) {
                    GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy04Image, 0, 0, 44, 19);
                    if(state == 0) {
                        if (subFrame == 0) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY + 2, StageController.enemy04Image, 67, 0, 2, 9);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY + 2, StageController.enemy04Image, 67, 0, 2, 9);
                            GameCanvas.drawImageRegion(graphics, posX + 19, posY + 18, image, 94, 49, 7, 9);
                            subFrame++;
                        } else if (subFrame == 1) {
                            GameCanvas.drawImageRegion(graphics, posX + 6, posY + 3, StageController.enemy04Image, 67, 0, 2, 9);
                            GameCanvas.drawImageRegion(graphics, posX + 33, posY + 3, StageController.enemy04Image, 67, 0, 2, 9);
                            GameCanvas.drawImageRegion(graphics, posX + 12, posY + 18, image, 94, 49, 7, 9);
                            subFrame++;
                        } else if (subFrame == 2) {
                            GameCanvas.drawImageRegion(graphics, posX + 9, posY + 2, StageController.enemy04Image, 67, 0, 2, 9);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 2, StageController.enemy04Image, 67, 0, 2, 9);
                            GameCanvas.drawImageRegion(graphics, posX + 25, posY + 18, image, 94, 49, 7, 9);
                            subFrame = 0;
                        }
                    }else if(state == 1){
                        if(step == 0){
                            GameCanvas.drawImageRegion(graphics, posX + 5, posY-2, StageController.enemy04Image, 47, 12, 7, 2);
                            GameCanvas.drawImageRegion(graphics, posX + 32, posY-2, StageController.enemy04Image, 47, 12, 7, 2);
                            step++;
                        }else if(step == 1) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY-4, StageController.enemy04Image, 45, 12, 11, 4);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY-4, StageController.enemy04Image, 45, 12, 11, 4);
                            step++;
                        }else if(step == 2) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX -2, posY-4, StageController.enemy04Image, 58, 0, 8, 2);
                            GameCanvas.drawImageRegion(graphics, posX + 25, posY-4, StageController.enemy04Image, 58, 0, 8, 2);
                            step++;
                        }else if(step == 3) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 28, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            // shotPhase becomes 1 on step 3, the draw where the small 5 by 5
                            // pieces first appear above both halves. Later steps add boboImage
                            // pieces at posX - 7 and posX + 20.
                            shotPhase =1;
                            step++;
                        }else if(step == 4) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 28, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 7, posY-14, StageController.boboImage, 57, 45, 14, 14);
                            step++;
                        }else if(step == 5) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 28, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 7, posY-14, StageController.boboImage, 57, 59, 14, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 20, posY-14, StageController.boboImage, 57, 45, 14, 14);
                            step++;
                        }else if(step == 6) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 30, posY-6, StageController.enemy04Image, 45, 12, 11, 6);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 28, posY-8, StageController.enemy04Image, 59, 3, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 20, posY-14, StageController.boboImage, 57, 59, 14, 14);
                            step=0;
                            state=0;
                        }
                   }else if(state==4){
                       if(step== 0){
                           GameCanvas.drawImageRegion(graphics, posX + 3, posY-2, StageController.enemy04Image, 58, 11, 11, 2);
                           GameCanvas.drawImageRegion(graphics, posX + 30, posY-2, StageController.enemy04Image, 58, 11, 11, 2);
                           step++;
                       }else if(step == 1){
                           GameCanvas.drawImageRegion(graphics, posX + 3, posY-4, StageController.enemy04Image, 58, 11, 11, 4);
                           GameCanvas.drawImageRegion(graphics, posX + 30, posY-4, StageController.enemy04Image, 58, 11, 11, 4);
                           step++;
                       }else if(step == 2){
                           GameCanvas.drawImageRegion(graphics, posX + 3, posY-6, StageController.enemy04Image, 58, 11, 11, 6);
                           GameCanvas.drawImageRegion(graphics, posX + 30, posY-6, StageController.enemy04Image, 58, 11, 11, 6);
                           step++;
                       }else if(step == 3){
                           GameCanvas.drawImageRegion(graphics, posX + 3, posY-7, StageController.enemy04Image, 58, 11, 11, 7);
                           GameCanvas.drawImageRegion(graphics, posX + 30, posY-7, StageController.enemy04Image, 58, 11, 11, 7);
                           step++;
                       }else if(step == 4){
                           GameCanvas.drawImageRegion(graphics, posX +1, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           GameCanvas.drawImageRegion(graphics, posX + 28, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           // As in state 1, shotPhase is set on the step where the larger pieces
                           // first show, here step 4, three draws before the sequence ends.
                           shotPhase =1;
                           step++;
                       }else if(step == 5){
                           GameCanvas.drawImageRegion(graphics, posX +1, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           GameCanvas.drawImageRegion(graphics, posX + 28, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           GameCanvas.drawImageRegion(graphics, posX -3, posY-13, StageController.boboImage, 14, 28, 13, 13);
                           step++;
                       }else if(step == 6){
                           GameCanvas.drawImageRegion(graphics, posX +1, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           GameCanvas.drawImageRegion(graphics, posX + 28, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           GameCanvas.drawImageRegion(graphics, posX + 24, posY-13, StageController.boboImage, 14, 28, 13, 13);
                           GameCanvas.drawImageRegion(graphics, posX -5, posY-17, StageController.boboImage, 56, 28, 17, 17);
                           step++;
                       }else if(step == 7){
                           GameCanvas.drawImageRegion(graphics, posX +1, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           GameCanvas.drawImageRegion(graphics, posX + 28, posY-9, StageController.enemy04Image, 45, 0, 13, 9);
                           GameCanvas.drawImageRegion(graphics, posX + 22, posY-17, StageController.boboImage, 56, 28, 17, 17);
                           step =0;
                           state=0;
                       }
                   }
                }else{
                    drawFrames(graphics,1);
                }
                break;
            case 19:
                // The lower 12 by 12 piece alternates each draw between drawImageRegion and
                // drawImageMirroredX of the same region.
                if(state!= 2) {
                    // The 44 by 28 region is the full body size that loadDimensions gives type 19,
                    // and every piece below is drawn over it.
                    GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy05Image, 0, 0, 44, 28);
                    if (subFrame == 0) {
                        GameCanvas.drawImageRegion(graphics, posX + 17, posY + 24, StageController.enemy05Image, 44, 0, 12, 12);
                        subFrame++;
                    } else {
                        GameCanvas.drawImageMirroredX(graphics, posX + 17, posY + 24, StageController.enemy05Image, 44, 0, 12, 12);
                        subFrame = 0;
                    }
                    // subFrame was already advanced a few lines above. This test is therefore true
                    // on the draws that just used drawImageMirroredX, not on the plain ones, so the
                    // piece appears together with the mirrored picture.
                    if(variant<2){
                        if (subFrame == 0) {
                            GameCanvas.drawImageRegion(graphics, posX + 40, posY + 2, StageController.enemy05Image, 46, 13, 9, 9);
                        }
                    }else if (subFrame == 0) {
                        GameCanvas.drawImageRegion(graphics, posX + 33, posY + 21, StageController.enemy05Image, 46, 13, 9, 9);
                    }
                    // State 4 lasts two draws. Step 0 adds a 14 by 14 piece above the body. The
                    // next draw adds a second piece with an attack01Image piece over it, then
                    // clears step and returns to state 0.
                    if(state == 4 ){
                        if(step ==0){
                            GameCanvas.drawImageRegion(graphics, posX + 15, posY-6, StageController.boboImage, 57, 45, 14, 14);
                            step++;
                        }else{
                            GameCanvas.drawImageRegion(graphics, posX + 15, posY-6, StageController.boboImage, 57, 59, 14, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 18, posY-9, StageController.attack01Image, 49, 0, 8, 8);
                            step=0;
                            state=0;
                        }
                    }
                }else{
                    drawFrames(graphics,1);
                }
                break;
            // Apart from its state 6 strips, type 20 draws only from StageController sheets, and
            // it prints its state to standard output on every draw. Its body is stacked from 62 by
            // 14 bands and 22-wide side pieces, and most of its states differ only by shifting
            // those bands a pixel or two.
            case 20:
                System.out.println("enemyState="+state);
                if(state!=2) {
                    // State -2 is the lead-in look. The bands sit closer together, at posY + 7, +
                    // 13, + 27 and + 33, and a 33 by 16 and a 17 by 16 attack06Image pair
                    // alternate at posX + 62, just right of the 62-wide body.
                    if (state == -2) {
                        GameCanvas.drawImageRegion(graphics, posX, posY + 7, StageController.enemy06Image, 0, 0, 62, 14);
                        GameCanvas.drawImageRegion(graphics, posX, posY + 13, StageController.enemy06Image, 0, 0, 62, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 41, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                        GameCanvas.drawImageRegion(graphics, posX + 44, posY + 24, StageController.enemy06Image, 50, 32, 16, 3);
                        GameCanvas.drawImageRegion(graphics, posX + 44, posY + 27, StageController.enemy06Image, 28, 14, 16, 3);
                        GameCanvas.drawImageRegion(graphics, posX, posY + 33, StageController.enemy06Image, 0, 35, 62, 14);
                        GameCanvas.drawImageRegion(graphics, posX, posY + 27, StageController.enemy06Image, 0, 35, 62, 14);
                        if (subFrame == 0) {
                            GameCanvas.drawImageRegion(graphics, posX + 62, posY + 9, StageController.attack06Image, 17, 0, 33, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 62, posY + 29, StageController.attack06Image, 17, 0, 33, 16);
                            subFrame++;
                        } else if (subFrame == 1) {
                            GameCanvas.drawImageRegion(graphics, posX + 62, posY + 9, StageController.attack06Image, 0, 0, 17, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 62, posY + 29, StageController.attack06Image, 0, 0, 17, 16);
                            subFrame = 0;
                        }
                    } else if (state == -1) {
                        if (subFrame == 0) {
                            GameCanvas.drawImageRegion(graphics, posX, posY + 13, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 7, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 41, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 44, posY + 24, StageController.enemy06Image, 50, 32, 16, 3);
                            GameCanvas.drawImageRegion(graphics, posX + 44, posY + 27, StageController.enemy06Image, 28, 14, 16, 3);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 27, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 33, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame++;
                        } else if (subFrame == 1) {
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY + 2, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 11, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 41, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 22, StageController.enemy06Image, 44, 30, 22, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 5);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 29, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY + 38, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame++;
                        } else if (subFrame == 2) {
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 41, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 22, StageController.enemy06Image, 44, 30, 22, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 5);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame++;
                        } else if (subFrame == 3) {
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 41, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame++;
                        } else if (subFrame == 4) {
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame++;
                        } else if (subFrame == 5) {
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame++;
                        } else if (subFrame == 6) {
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 33, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame++;
                        } else if (subFrame == 7) {
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            subFrame = 0;
                            state = 0;
                        }
                    } else if (state == 0) {
                        if(variant<2) {
                            if (subFrame == 0) {
                                GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                                GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                                subFrame++;
                            } else {
                                GameCanvas.drawImageRegion(graphics, posX - 1, posY, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX - 1, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                                GameCanvas.drawImageRegion(graphics, posX - 1, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX - 1, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 58, posY + 18, StageController.attack06Image, 0, 0, 17, 16);
                                subFrame = 0;
                            }
                        } else {
                            if (subFrame == 0) {
                                GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                                GameCanvas.drawImageRegion(graphics, posX, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                                subFrame++;
                            } else {
                                GameCanvas.drawImageRegion(graphics, posX - 2, posY + 1, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX , posY + 11, StageController.enemy06Image, 0, 0, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                                GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                                GameCanvas.drawImageRegion(graphics, posX , posY + 29, StageController.enemy06Image, 0, 35, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX - 2, posY + 39, StageController.enemy06Image, 0, 35, 62, 14);
                                GameCanvas.drawImageRegion(graphics, posX + 58, posY + 18, StageController.attack06Image, 0, 0, 17, 16);
                                subFrame = 0;
                            }
                        }
                    } else if (state == 1) {
                        if(step == 0) {
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==1){
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==2){
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==3){
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step =0;
                            state=0;
                        }
                    }else if(state==5){
                        System.out.println("enemyState==5");
                        GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                        GameCanvas.drawImageRegion(graphics, posX , posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                        GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                        GameCanvas.drawImageRegion(graphics, posX , posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                        GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                        if(step==0) {
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 56, posY + 24, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 47, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 8, posY + 24, StageController.attack01Image, 0, 19, 7, 7);
                            step++;
                        }else if(step==1){
                            GameCanvas.drawImageRegion(graphics, posX + 10, posY+1, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 55, posY+1, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 10, posY+46, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 55, posY+46, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY+8, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 16, posY+24, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 48, posY+24, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY+39, StageController.attack01Image, 7, 19, 7, 7);
                            step++;
                        }else if(step==2){
                            GameCanvas.drawImageRegion(graphics, posX + 32, posY+16, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 24, posY+24, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 40, posY+24, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 32, posY+31, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 18, posY+9, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 47, posY+9, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 18, posY+38, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 47, posY+38, StageController.attack01Image, 7, 19, 7, 7);
                            step++;
                        }else if(step==3){
                            GameCanvas.drawImageRegion(graphics, posX + 24, posY+16, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 40, posY+16, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 24, posY+31, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 40, posY+31, StageController.attack01Image, 0, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY+21, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 34, posY+24, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 28, posY+24, StageController.attack01Image, 7, 19, 7, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY+26, StageController.attack01Image, 7, 19, 7, 7);
                            step=0;
                            state =0;
                        }
                    }else if(state==6){
                        if(step==0) {
                            GameCanvas.drawImageRegion(graphics, posX - 4, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 4, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==1){
                            GameCanvas.drawImageRegion(graphics, posX - 4, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 4, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==2){
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 2, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==3){
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==4){
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY + 10, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 1, posY + 30, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY + 40, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==5){
                            GameCanvas.drawImageRegion(graphics, posX, posY +1, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX +2, posY + 11, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 38, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 31, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX +2, posY + 29, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 39, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==6){
                            // Step 6 adds four 18 by 7 pieces from image at posX + 57. Steps 7 and
                            // 8 replace them with 68 by 8 strips from image, at about posX - 3 and
                            // then posX - 18, and step 8 returns to state 0.
                            GameCanvas.drawImageRegion(graphics, posX + 57, posY+4, image, 50, 86, 18, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 57, posY+14, image, 50, 86, 18, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 57, posY+31, image, 50, 86, 18, 7);
                            GameCanvas.drawImageRegion(graphics, posX + 57, posY+41, image, 50, 86, 18, 7);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 1, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX +2, posY + 11, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 29, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX +2, posY + 29, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 39, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==7){
                            GameCanvas.drawImageRegion(graphics, posX -3, posY+7, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX -1, posY+16, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX -1, posY+28, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX -3, posY+39, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 1, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX +4, posY + 11, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 29, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX +4, posY + 29, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX , posY + 39, StageController.enemy06Image, 0, 35, 62, 14);
                            step++;
                        }else if(step ==8){
                            GameCanvas.drawImageRegion(graphics, posX -18, posY+7, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX -16, posY+16, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX -16, posY+28, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX -18, posY+39, image, 0, 86, 68, 8);
                            GameCanvas.drawImageRegion(graphics, posX -2, posY + 1, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 6, StageController.enemy06Image, 44, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX +2, posY + 11, StageController.enemy06Image, 0, 0, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX + 36, posY + 27, StageController.enemy06Image, 22, 14, 22, 21);
                            GameCanvas.drawImageRegion(graphics, posX + 29, posY + 19, StageController.enemy06Image, 0, 14, 22, 16);
                            GameCanvas.drawImageRegion(graphics, posX +2, posY + 29, StageController.enemy06Image, 0, 35, 62, 14);
                            GameCanvas.drawImageRegion(graphics, posX -2, posY + 39, StageController.enemy06Image, 0, 35, 62, 14);
                            step =0;
                            state=0;
                        }
                    }
                }else {
                    drawFrames(graphics,5);
                }
                break;
            // Types 21 and 22 share every picture; only in state 1 do they draw from different
            // attack01Image regions.
            case 21:
            case 22:
                if(state!=2) {
                    // State -2, forced by update before frame 30, shows the body with a 12 by 5
                    // piece and an alternating attack06Image pair at posX + 26.
                    if (state == -2) {
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy07Image, 0, 0, 34, 37);
                        GameCanvas.drawImageRegion(graphics, posX + 25, posY + 14, StageController.enemy07Image, 0, 46, 12, 5);
                        if (subFrame == 0) {
                            GameCanvas.drawImageRegion(graphics, posX + 26, posY + 9, StageController.attack06Image, 17, 0, 33, 16);
                            subFrame++;
                        } else if (subFrame == 1) {
                            GameCanvas.drawImageRegion(graphics, posX + 26, posY + 9, StageController.attack06Image, 0, 0, 17, 16);
                            subFrame = 0;
                        }
                    } else if (state == 0) {
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy07Image, 0, 0, 34, 37);
                        GameCanvas.drawImageRegion(graphics, posX + 23, posY + 16, StageController.enemy07Image, 26, 37, 10, 12);
                        if (variant < 2) {
                            if (subFrame == 0) {
                                subFrame++;
                            } else if (subFrame == 1) {
                                GameCanvas.drawImageRegion(graphics, posX + 25, posY + 5, StageController.attack08Image, 0, 0, 24, 12);
                                GameCanvas.drawImageRegion(graphics, posX + 7, posY + 6, StageController.attack08Image, 16, 0, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 21, posY + 2, StageController.attack08Image, 16, 0, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 16, posY + 2, StageController.attack08Image, 21, 2, 3, 3);
                                subFrame++;
                            } else if (subFrame == 2) {
                                GameCanvas.drawImageRegion(graphics, posX + 25, posY + 4, StageController.attack08Image, 0, 0, 24, 12);
                                GameCanvas.drawImageRegion(graphics, posX + 9, posY + 7, StageController.attack08Image, 16, 0, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 16, posY + 2, StageController.attack08Image, 16, 0, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 21, posY + 1, StageController.attack08Image, 16, 0, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 18, posY + 5, StageController.attack08Image, 21, 3, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 19, posY + 6, StageController.attack08Image, 21, 3, 1, 1);
                                GameCanvas.drawImageRegion(graphics, posX + 27, posY + 3, StageController.attack08Image, 21, 3, 1, 1);
                                subFrame = 0;
                            }
                        } else {
                            if (subFrame == 0) {
                                subFrame++;
                            } else if (subFrame == 1) {
                                GameCanvas.drawImageRegion(graphics, posX - 4, posY + 9, StageController.attack08Image, 6, 11, 18, 13);
                                GameCanvas.drawImageRegion(graphics, posX + 23, posY + 7, StageController.attack08Image, 9, 0, 15, 14);
                                subFrame++;
                            } else if (subFrame == 2) {
                                GameCanvas.drawImageRegion(graphics, posX - 4, posY + 9, StageController.attack08Image, 8, 0, 16, 13);
                                GameCanvas.drawImageRegion(graphics, posX + 23, posY + 7, StageController.attack08Image, 6, 10, 18, 14);
                                subFrame = 0;
                            }
                        }
                    } else if (state == 1) {
                        // step is shared by every state, and this sequence tests only the values 0
                        // to 5. A larger value left by another sequence would match no branch, so
                        // step would never advance and state 1 would never end; clearing it here
                        // prevents that.
                        if (step > 5 ){
                            step = 0;
                        }
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy07Image, 0, 0, 34, 37);
                        GameCanvas.drawImageRegion(graphics, posX + 23, posY + 16, StageController.enemy07Image, 26, 37, 10, 12);
                        // Steps 0 to 2 and 3 to 5 show the same three pictures twice, six draws in
                        // all. Type 21 uses a 10 by 10 region and type 22 a 9 by 9 region at the
                        // same offsets.
                        if (step == 0 || step == 3) {
                            if (type == 21) {
                                GameCanvas.drawImageRegion(graphics, posX + 8, posY + 16, StageController.attack01Image, 20, 0, 10, 10);
                            } else {
                                GameCanvas.drawImageRegion(graphics, posX + 8, posY + 16, StageController.attack01Image, 18, 10, 9, 9);
                            }
                            step++;
                        } else if (step == 1 || step == 4) {
                            if (type == 21) {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 18, StageController.attack01Image, 20, 0, 10, 10);
                                GameCanvas.drawImageRegion(graphics, posX + 11, posY + 10, StageController.attack01Image, 20, 0, 10, 10);
                                GameCanvas.drawImageRegion(graphics, posX + 15, posY + 20, StageController.attack01Image, 20, 0, 10, 10);
                            }else {
                                GameCanvas.drawImageRegion(graphics, posX + 3, posY + 18, StageController.attack01Image, 18, 10, 9, 9);
                                GameCanvas.drawImageRegion(graphics, posX + 11, posY + 10, StageController.attack01Image, 18, 10, 9, 9);
                                GameCanvas.drawImageRegion(graphics, posX + 15, posY + 20, StageController.attack01Image, 18, 10, 9, 9);
                            }
                            step++;
                        } else if (step == 2 || step == 5) {
                            if (type == 21) {
                                GameCanvas.drawImageRegion(graphics, posX + 4, posY + 13, StageController.attack01Image, 20, 0, 10, 10);
                                GameCanvas.drawImageRegion(graphics, posX + 14, posY + 14, StageController.attack01Image, 20, 0, 10, 10);
                                GameCanvas.drawImageRegion(graphics, posX + 7, posY + 22, StageController.attack01Image, 20, 0, 10, 10);
                            }else{
                                GameCanvas.drawImageRegion(graphics, posX + 4, posY + 13, StageController.attack01Image, 18, 10, 9, 9);
                                GameCanvas.drawImageRegion(graphics, posX + 14, posY + 14, StageController.attack01Image, 18, 10, 9, 9);
                                GameCanvas.drawImageRegion(graphics, posX + 7, posY + 22, StageController.attack01Image, 18, 10, 9, 9);
                            }
                            // Step 5 ends the sequence with step, subFrame and state all cleared,
                            // so the state 0 cycle starts again from its empty first phase.
                            if (step == 5) {
                                step =0;
                                subFrame=0;
                                state=0;
                            } else {
                                step++;
                            }
                        }
                    } else if (state == 5) {
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy07Image, 0, 0, 34, 37);
                        GameCanvas.drawImageRegion(graphics, posX + 23, posY + 16, StageController.enemy07Image, 26, 37, 10, 12);
                        if (step == 0) {
                            GameCanvas.drawImageRegion(graphics, posX + 4, posY + 2, StageController.boboImage, 27, 28, 14, 16);
                            step++;
                        }else if(step ==1){
                            GameCanvas.drawImageRegion(graphics, posX + 4, posY + 2, StageController.boboImage, 27, 28, 14, 16);
                            GameCanvas.drawImageRegion(graphics, posX + 4, posY + 2, StageController.boboImage, 41, 28, 14, 16);
                            step++;
                        }else{
                            GameCanvas.drawImageRegion(graphics, posX + 4, posY + 2, StageController.boboImage, 41, 28, 14, 16);
                            step =0;
                            subFrame=0;
                            state=0;
                        }
                    }else if(state == 6){
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.enemy07Image, 0, 0, 34, 37);
                        GameCanvas.drawImageRegion(graphics, posX + 23, posY + 16, StageController.enemy07Image, 26, 37, 10, 12);
                        if(step==0) {
                            GameCanvas.drawImageRegion(graphics, posX + 3, posY + 20, StageController.enemy07Image, 14, 42, 12, 4);
                            step++;
                        }else if(step ==1){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            step++;
                        }else if(step ==2 || step ==7 || step ==12){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            GameCanvas.drawImageRegion(graphics, posX - 7, posY + 25, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 19, posY + 21, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 13, posY + 8, StageController.attack02Image, 87, 53, 5, 5);
                            step++;
                        }else if(step ==3 || step ==8 || step ==13){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            GameCanvas.drawImageRegion(graphics, posX - 6, posY + 16, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 12, posY + 21, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 15, posY + 4, StageController.attack02Image, 87, 53, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 5, posY + 19, StageController.attack02Image, 87, 53, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 1, posY + 33, StageController.attack02Image, 87, 53, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 18, posY + 23, StageController.attack02Image, 87, 64, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 3, posY + 5, StageController.attack02Image, 87, 64, 5, 5);
                            step++;
                        }else if(step ==4 || step ==9 || step ==14){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            GameCanvas.drawImageRegion(graphics, posX - 3, posY + 5, StageController.attack02Image, 87, 64, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 19, posY + 13, StageController.attack02Image, 87, 64, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 11, posY + 11, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 10, posY + 19, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 8, posY + 15, StageController.attack02Image, 87, 53, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX + 5, posY + 24, StageController.attack02Image, 87, 53, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 11, posY + 28, StageController.attack02Image, 87, 53, 5, 5);
                            step++;
                        }else if(step ==5 || step ==10 || step ==15){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            GameCanvas.drawImageRegion(graphics, posX - 7, posY + 21, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX, posY + 23, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 6, posY + 11, StageController.attack02Image, 87, 53, 5, 5);
                            GameCanvas.drawImageRegion(graphics, posX - 15, posY + 14, StageController.attack02Image, 87, 53, 5, 5);
                            step++;
                        }else if(step ==6 || step ==11 || step ==16){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            GameCanvas.drawImageRegion(graphics, posX - 8, posY + 14, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 11, posY + 19, StageController.attack02Image, 88, 59, 3, 3);
                            GameCanvas.drawImageRegion(graphics, posX - 8, posY + 16, StageController.attack02Image, 87, 53, 5, 5);
                            step++;
                        }else if(step ==17){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 11, StageController.attack02Image, 92, 54, 14, 14);
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            step++;
                        }else if(step ==18){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 11, StageController.attack02Image, 92, 54, 14, 14);
                            step++;
                        }else if(step ==19){
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            GameCanvas.drawImageRegion(graphics, posX - 19, posY + 11, StageController.attack02Image, 92, 54, 14, 14);
                            step++;
                        }else{
                            GameCanvas.drawImageRegion(graphics, posX - 14, posY + 15, StageController.enemy07Image, 0, 37, 26, 9);
                            if(step >=28){
                                subFrame=0;
                                step =0;
                                state=0;
                            }else{
                                step++;
                            }
                        }
                    }

                }else{
                    drawFrames(graphics,5);
                }
                break;
        }
    }
//绘制状态图
    private void drawFrames(Graphics graphics, int sequence) {
        // The parameter sequence picks which sequence to play, while this.state
        // is the actor's own state. Each case's last step draws nothing, clears drawStep and sets
        // the field to 3, so the next call with state 2 starts from the beginning. Sequence 0 is
        // used by types 8 to 11, 1 by 14, 17, 18 and 19, 2 by 5, 6 and 12, 3 by 7 and 13, 4 by 15
        // and 16, and 5 by 20 to 22. In state 3, types 12, 17, 18 and 19 draw their body again,
        // because their branches only test state != 2; the others draw nothing for 3.
        switch (sequence){
                // Sequence 0 spreads 14 by 14 boboImage pieces over a growing area for five draws,
                // drawStep 0 to 4, using the second region from drawStep 1 on. drawStep 5 draws
                // nothing and ends it, so a full run takes six calls. Unlike the other sequences
                // it ignores height and places pieces from posX and posY alone.
                case 0:
                    if(drawStep == 0){
                        GameCanvas.drawImageRegion(graphics, posX, posY, StageController.boboImage, 57, 45, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 6, posY-7, StageController.boboImage, 57, 45, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 10, posY+2, StageController.boboImage, 57, 45, 14, 14);
                        drawStep++;
                    }else if(drawStep == 1){
                        GameCanvas.drawImageRegion(graphics, posX + 6, posY-3, StageController.boboImage, 57, 45, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 1, posY-10, StageController.boboImage, 57, 59, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 13, posY-6, StageController.boboImage, 57, 59, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 3, posY+5, StageController.boboImage, 57, 59, 14, 14);
                        drawStep++;
                    }else if(drawStep == 2){
                        GameCanvas.drawImageRegion(graphics, posX + 10, posY-2, StageController.boboImage, 57, 59, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 19, posY+1, StageController.boboImage, 57, 59, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 16, posY-7, StageController.boboImage, 57, 59, 14, 14);
                        drawStep++;
                    }else if(drawStep == 3){
                        GameCanvas.drawImageRegion(graphics, posX + 16, posY-4, StageController.boboImage, 57, 59, 14, 14);
                        GameCanvas.drawImageRegion(graphics, posX + 30, posY, StageController.boboImage, 57, 59, 14, 14);
                        drawStep++;
                    }else if(drawStep == 4){
                        GameCanvas.drawImageRegion(graphics, posX + 26, posY-3, StageController.boboImage, 57, 59, 14, 14);
                        drawStep++;
                    }else if(drawStep == 5){
                        drawStep =0;
                        this.state = 3;
                    }

                    break;
                // Sequence 1 centres its 28-high pieces on the actor with posY + (height - 28) /
                // 2, which Java rounds toward zero. Type 14 with height 24 gives -2, type 17 with
                // height 18 gives -5, and type 19 with height 28 gives 0. The pieces spread right
                // as far as posX + 82.
                case 1:
                    if(drawStep == 0){
                        GameCanvas.drawImageRegion(graphics, posX, posY+ (height-28)/2, StageController.boboImage, 0, 0, 31, 28);
                        drawStep++;
                    }else if(drawStep == 1) {
                        GameCanvas.drawImageRegion(graphics, posX, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 23, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                        drawStep++;
                    }else if(drawStep == 2) {
                        GameCanvas.drawImageRegion(graphics, posX +1, posY+ (height-28)/2, StageController.boboImage, 0, 0, 31, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 22, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 44, posY+ (height-28)/2, StageController.boboImage, 62, 0, 35, 28);
                        drawStep++;
                    }else if(drawStep == 3) {
                        GameCanvas.drawImageRegion(graphics, posX + 1, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 25, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 69, posY+ (height-28)/2, StageController.boboImage, 62, 0, 35, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 82, posY+ (height-28)/2, StageController.boboImage, 97, 0, 31, 28);
                        drawStep++;
                    }else if(drawStep == 4) {
                        GameCanvas.drawImageRegion(graphics, posX + 4, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 32, posY+ (height-28)/2, StageController.boboImage, 62, 0, 35, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 62, posY+ (height-28)/2, StageController.boboImage, 97, 0, 31, 28);
                        drawStep++;
                    }else if(drawStep == 5) {
                        GameCanvas.drawImageRegion(graphics, posX + 7, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                        GameCanvas.drawImageRegion(graphics, posX + 37, posY+ (height-28)/2, StageController.boboImage, 97, 0, 31, 28);
                        drawStep++;
                    }else if(drawStep == 6) {
                        GameCanvas.drawImageRegion(graphics, posX + 24, posY+ (height-28)/2, StageController.boboImage, 97, 0, 31, 28);
                        drawStep++;
                    }else if(drawStep == 7) {
                        drawStep =0;
                        this.state = 3;
                    }
                    break;
            // Sequence 2 shows four pictures in one spot, one per draw, and ends on the fifth
            // call. For type 6 the offset is (26 - 28) / 2 = -1 with variant 2 or 3, and (11 - 28)
            // / 2 = -8 below variant 2, since -17 / 2 truncates to -8.
            case 2:
                if(drawStep == 0){
                    GameCanvas.drawImageRegion(graphics, posX, posY+ (height-28)/2, StageController.boboImage, 0, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 1) {
                    GameCanvas.drawImageRegion(graphics, posX, posY+ (height-28)/2, StageController.boboImage, 31, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 2) {
                    GameCanvas.drawImageRegion(graphics, posX, posY+ (height-28)/2, StageController.boboImage, 62, 0, 35, 28);
                    drawStep++;
                }else if(drawStep == 3) {
                    GameCanvas.drawImageRegion(graphics, posX, posY+ (height-28)/2, StageController.boboImage, 97, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 4) {
                    drawStep =0;
                    this.state = 3;
                }
                break;
            // Sequence 3 centres each piece by its own height of 15, 13 or 17. For type 7, with
            // height 14, that gives (14 - 15) / 2 = 0, (14 - 13) / 2 = 0 and (14 - 17) / 2 = -1.
            // For type 13, with height 13, it gives -1, 0 and -2.
            case 3:
                if(drawStep == 0) {
                    GameCanvas.drawImageRegion(graphics, posX, posY+ (height-15)/2, StageController.boboImage, 42, 44, 15, 15);
                    drawStep++;
                }else if(drawStep == 1) {
                    GameCanvas.drawImageRegion(graphics, posX +3, posY+ (height-13)/2, StageController.boboImage, 14, 28, 13, 13);
                    drawStep++;
                }else if(drawStep == 2) {
                    GameCanvas.drawImageRegion(graphics, posX -4, posY+ (height-17)/2, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX + 11, posY+ (height-17)/2+3, StageController.boboImage, 14, 28, 13, 13);
                    drawStep++;
                }else if(drawStep == 3) {
                    GameCanvas.drawImageRegion(graphics, posX -1, posY+ (height-17)/2, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX +12, posY+ (height-17)/2+1, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX + 28, posY+ (height-17)/2+3, StageController.boboImage, 14, 28, 13, 13);
                    drawStep++;
                }else if(drawStep == 4) {
                    GameCanvas.drawImageRegion(graphics, posX + 12, posY+ (height-17)/2+1, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX +33, posY+ (height-17)/2+1, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX +54, posY+ (height-17)/2+2, StageController.boboImage, 56, 28, 17, 17);
                    drawStep++;
                }else if(drawStep == 5) {
                    drawStep =0;
                    this.state = 3;
                }
                break;
            // Sequence 4 anchors on posY + height / 2 instead of centring each piece, so the
            // pieces gather around the middle line: 14 below posY for type 15, with height 29, and
            // 10 below for type 16, with height 20.
            case 4:
                if(drawStep == 0) {
                    GameCanvas.drawImageRegion(graphics, posX , posY+height/2, StageController.boboImage, 14, 28, 13, 13);
                    GameCanvas.drawImageRegion(graphics, posX +2, posY+height/2-8, StageController.boboImage, 14, 28, 13, 13);
                    GameCanvas.drawImageRegion(graphics, posX +10, posY+height/2-1, StageController.boboImage, 14, 28, 13, 13);
                    drawStep++;
                }else if(drawStep == 1) {
                    GameCanvas.drawImageRegion(graphics, posX + 6, posY+height/2-6, StageController.boboImage, 14, 28, 13, 13);
                    GameCanvas.drawImageRegion(graphics, posX , posY+height/2-19, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX + 11, posY+height/2-2, StageController.boboImage, 56, 28, 17, 17);
                    drawStep++;
                }else if(drawStep == 2) {
                    GameCanvas.drawImageRegion(graphics, posX + 5, posY+height/2+1, StageController.boboImage, 14, 28, 13, 13);
                    GameCanvas.drawImageRegion(graphics, posX -14, posY+height/2-4, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX +10, posY+height/2-15, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX + 9, posY+height/2+6, StageController.boboImage, 56, 28, 17, 17);
                    drawStep++;
                }else if(drawStep == 3) {
                    GameCanvas.drawImageRegion(graphics, posX -5, posY+height/2-5, StageController.boboImage, 14, 28, 13, 13);
                    GameCanvas.drawImageRegion(graphics, posX + 1, posY+height/2-4, StageController.boboImage, 56, 28, 17, 17);
                    GameCanvas.drawImageRegion(graphics, posX -12, posY+height/2+13, StageController.boboImage, 14, 28, 13, 13);
                    GameCanvas.drawImageRegion(graphics, posX +13, posY+height/2+10, StageController.boboImage, 14, 28, 13, 13);
                    drawStep++;
                }else if(drawStep == 4) {
                    GameCanvas.drawImageRegion(graphics, posX + 9, posY+height/2+4, StageController.boboImage, 14, 28, 13, 13);
                    GameCanvas.drawImageRegion(graphics, posX +21, posY+height/2-10, StageController.boboImage, 56, 28, 17, 17);
                    drawStep++;
                }else if(drawStep == 5) {
                    drawStep =0;
                    this.state = 3;
                }
                break;
            // Sequence 5 centres 28-high pieces as sequence 1 does: (54 - 28) / 2 = 13 for type 20
            // and (37 - 28) / 2 = 4 for types 21 and 22. It spreads them from posX - 14 to posX +
            // 93 over seven drawing calls, and the eighth call ends it.
            case 5:
                if(drawStep == 0) {
                    GameCanvas.drawImageRegion(graphics, posX, posY+ (height-28)/2, StageController.boboImage, 0, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX -14, posY+ (height-28)/2+10, StageController.boboImage, 0, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX -8, posY+ (height-28)/2-15, StageController.boboImage, 0, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +13, posY+ (height-28)/2+9, StageController.boboImage, 0, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 1) {
                    GameCanvas.drawImageRegion(graphics, posX -2, posY+ (height-28)/2-3, StageController.boboImage, 0, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +22, posY+ (height-28)/2-12, StageController.boboImage, 31, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +11, posY+ (height-28)/2+12, StageController.boboImage, 31, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +30, posY+ (height-28)/2-20, StageController.boboImage, 62, 0, 35, 28);
                    drawStep++;
                }else if(drawStep == 2) {
                    GameCanvas.drawImageRegion(graphics, posX +4, posY+ (height-28)/2+4, StageController.boboImage, 0, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX -7, posY+ (height-28)/2+18, StageController.boboImage, 31, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX -4, posY+ (height-28)/2-17, StageController.boboImage, 31, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +21, posY+ (height-28)/2-2, StageController.boboImage, 31, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 3) {
                    GameCanvas.drawImageRegion(graphics, posX +7, posY+ (height-28)/2+6, StageController.boboImage, 31, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +25, posY+ (height-28)/2-4, StageController.boboImage, 31, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +41, posY+ (height-28)/2-20, StageController.boboImage, 97, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +42, posY+ (height-28)/2+4, StageController.boboImage, 62, 0, 35, 28);
                    GameCanvas.drawImageRegion(graphics, posX +65, posY+ (height-28)/2+19, StageController.boboImage, 62, 0, 35, 28);
                    drawStep++;
                }else if(drawStep == 4) {
                    GameCanvas.drawImageRegion(graphics, posX +18, posY+ (height-28)/2+2, StageController.boboImage, 31, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +40, posY+ (height-28)/2-12, StageController.boboImage, 62, 0, 35, 28);
                    GameCanvas.drawImageRegion(graphics, posX +49, posY+ (height-28)/2+8, StageController.boboImage, 97, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +75, posY+ (height-28)/2+1, StageController.boboImage, 97, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 5) {
                    GameCanvas.drawImageRegion(graphics, posX +29, posY+ (height-28)/2+2, StageController.boboImage, 62, 0, 35, 28);
                    GameCanvas.drawImageRegion(graphics, posX +49, posY+ (height-28)/2-8, StageController.boboImage, 97, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +67, posY+ (height-28)/2+12, StageController.boboImage, 97, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 6) {
                    GameCanvas.drawImageRegion(graphics, posX +63, posY+ (height-28)/2-4, StageController.boboImage, 97, 0, 31, 28);
                    GameCanvas.drawImageRegion(graphics, posX +93, posY+ (height-28)/2+14, StageController.boboImage, 97, 0, 31, 28);
                    drawStep++;
                }else if(drawStep == 7) {
                    drawStep =0;
                    this.state = 3;
                }
                break;
        }
    }
}
