/*
 * A block that spawns at one of four points and moves in one of three modes chosen by update's
 * arguments. After reset it sweeps a quarter circle around the origin while growing from zero to
 * full size, then slides straight along its direction. Once attachTo marks it attached, its
 * position follows partTransform, which is eased toward bodyTransform's translation; spins queued
 * by setSpinX and setSpinY unwind over several frames, and beginStep plays a short out-and-back
 * bounce. When attachToPos is given, the block simply copies that point.
 */
package unnamed;

public final class MovingBlock {

    private Game game;
    private Slot holder;

	public short[] frames;
    public int direction = -1;
    public int kind;
    public float distance;
    public float[] position = {0, 0, 0};
    private Transform bodyTransform = MathUtil.createTransform();
    private Transform partTransform = MathUtil.createTransform();
    private float[] worldMatrix = new float[16];
    private float[] targetMatrix = new float[16];
    public boolean attached;
    private boolean dying;
    private float lifeTimer;
    private float startAngle = 0;    
    private float angle = 0;
    private float angularSpeed;
    /**
     * Radius of the spawn arc: baseRadius plus fourteen unitSize.
     */
    private final float armLength = Game.baseRadius + Game.unitSize * 2 * 7;
	public boolean finished = false;
    private float[] endPos = {0, 0, 0};
    public float scaleX;
    public float scaleY;
    /**
     * Product of the two scales fixed at reset; the bounce in update keeps scaleX·scaleY equal to
     * it.
     */
    private float baseSize;
    public float spinX, spinY;
    private float savedX, savedY, savedZ;
    private int steps;
    private int halfSteps;
	private float stepX;
	private float deltaX;
	private float stepY;
	private float deltaY;
	private float baseScaleX;
	private float baseScaleY;
	public boolean hit;
	
    /**
     * Texture coordinate sets of eight shorts, four (u, v) corners each; reset points frames at
     * one of them according to kind.
     */
    private static short[] sheetRight = {96, 31, 127, 31, 96, 0, 127, 0};
    private static short[] sheetLeft = {0, 31, 31, 31, 0, 0, 31, 0};
    private static short[] sheetDown = {32, 31, 63, 31, 32, 0, 63, 0};
    private static short[] sheetUpBack = {64, 63, 95, 63, 64, 32, 95, 32};
    private static short[] sheetUp = {64, 31, 95, 31, 64, 0, 95, 0};
    private static short[] sheetBack = {0, 63, 31, 63, 0, 32, 31, 32};
    private static short[] sheetDownBack = {96, 63, 127, 63, 96, 32, 127, 32};
    private static short[] sheetFront = {32, 63, 63, 63, 32, 32, 63, 32};
	    
    public MovingBlock(Game game, float size, int direction, int kind) {    	
	    this.game = game;
	    this.reset(kind, direction, size);
	}

	public final void reset(int kind, int direction, float size) {
        holder = null;
		this.kind = kind;
		this.direction = direction;
		// angularSpeed is in degrees per second, since update adds it to a degree angle.
		angularSpeed = 7 * game.speed;
		finished = false;
		scaleX = size;
		scaleY = size;
		baseScaleX = size;
		baseScaleY = size;
		baseSize = scaleX * scaleY;
		dying = false;
		attached = false;
		steps = 0;
		hit = false;

        // Each direction starts at one spawn point and ends a quarter turn later at another, e.g.
        // direction 0 goes from spawnPoints[3] at 270° to spawnPoints[0] at 360°; a direction
        // outside 0–3 keeps the previous position, end point and angles.
        switch(this.direction) {
	        case 0:
	    	    position[0] = Tables.spawnPoints[3][0];
	    	    position[1] = Tables.spawnPoints[3][1];
                endPos[0] = Tables.spawnPoints[0][0];
                endPos[1] = Tables.spawnPoints[0][1];
                this.startAngle = 270;
                this.angle = 270;
        		break;
	        case 1:
	    	    position[0] = Tables.spawnPoints[2][0];
	    	    position[1] = Tables.spawnPoints[2][1];
                endPos[0] = Tables.spawnPoints[1][0];
                endPos[1] = Tables.spawnPoints[1][1];
                this.startAngle = 90;
                this.angle = 90;
                break;
	        case 2:
	    	    position[0] = Tables.spawnPoints[0][0];
	    	    position[1] = Tables.spawnPoints[0][1];
                endPos[0] = Tables.spawnPoints[2][0];
                endPos[1] = Tables.spawnPoints[2][1];
                this.startAngle = 0;
                this.angle = 0;
                break;
	        case 3:
	    	    position[0] = Tables.spawnPoints[1][0];
	    	    position[1] = Tables.spawnPoints[1][1];
                endPos[0] = Tables.spawnPoints[3][0];
                endPos[1] = Tables.spawnPoints[3][1];
                this.startAngle = 180;
                this.angle = 180;
                break;
        }
        position[2] = 0;
        endPos[2] = 0;
	    // bodyTransform starts as a pure translation to the spawn point and partTransform as
	    // identity; the attached mode later eases one toward the other.
	    bodyTransform.identity();
	    bodyTransform.translate(position[0], position[1], position[2]);
	    partTransform.identity();
	    
	    // A kind outside 0–7 leaves frames unchanged, which is null for a block never given a
	    // valid kind.
	    if(this.kind == 2) {
	    	frames = sheetUp;
	    }
	    else if(this.kind == 3) {
	    	frames = sheetRight;
	    }
	    else if(this.kind == 5) {
	    	frames = sheetFront;
	    }
	    else if(this.kind == 4) {
	    	frames = sheetBack;
	    }
	    else if(this.kind == 6) {
	    	frames = sheetUpBack;
	    }
	    else if(this.kind == 7) {
	    	frames = sheetDownBack;
	    }
	    else if(this.kind == 0) {
	    	frames = sheetLeft;
	    }
	    else if(this.kind == 1) {
	    	frames = sheetDown;
	    }
	}

    public final void update(float deltaTime, float[] targetPos, float[] attachToPos) {
    	// An external anchor overrides both other modes: no arc, slide, spin or bounce runs while
    	// it is given.
    	if(attachToPos != null) {
    		position[0] = attachToPos[0];
    		position[1] = attachToPos[1];
    		position[2] = attachToPos[2];
    	}
    	else if(!attached) {
    		if(!finished) {
    			// Scale grows linearly with the swept angle, e.g. 45° past the start gives half
    			// the base size; position and scale use the angle before this frame's advance.
    			scaleX = baseScaleX * ((angle - startAngle) / 90.0f);
    			scaleY = baseScaleY * ((angle - startAngle) / 90.0f);
    			// 0.017453292 converts degrees to radians, so the block sits on a circle of radius
    			// armLength.
    			position[0] = armLength * (float)Math.cos(angle * 0.017453292F);
    			position[1] = armLength * (float)Math.sin(angle * 0.017453292F);    			
    			angle = angle + angularSpeed * deltaTime;
    			
	    		// After more than 90° the block snaps to its end point at full size, and from then
	    		// on it slides instead.
	    		if(angle > startAngle + 90) {
	    			finished = true;
	    			position[0] = endPos[0];
	        		position[1] = endPos[1];
	        		position[2] = endPos[2];    		
	        		scaleX = baseScaleX;
	        		scaleY = baseScaleY;
	    		}
    		}
    		else {
                // Slides game.speed units per second: directions 0 and 2 decrease x and y, while 1
                // and 3 increase them.
                float step = deltaTime * game.speed;
	    		switch(direction) {
		    		case 0:
		    			position[0] -= step;
		    			break;			
		    		case 1:
		    			position[0] += step;
		    			break;				
			        case 2:
			    		position[1] -= step;
		    			break;				
		    		case 3:
		    			position[1] += step;
		    			break;			
	    		}
    		}
    	}
    	else {   	    	
	    	// A pending spin is applied half at a time while it exceeds 10, e.g. spinX 40 rotates
	    	// 20, then 10, then the last 10 at once, after which spinX is 0.
	    	if(Math.abs(spinX) > 10) {
	    		partTransform.rotateX(spinX / 2);
	    		spinX -= spinX / 2;
	    	}
	    	else {
	    		partTransform.rotateX(spinX);
	    		spinX = 0;
	    	}    	
	    	
	    	if(Math.abs(spinY) > 10) {
	    		partTransform.rotateY(spinY / 2);
	    		spinY -= spinY / 2;
	    	}
	    	else {
	    		partTransform.rotateY(spinY);
	    		spinY = 0;
	    	} 
        	    	
	        partTransform.copyTo(worldMatrix);
	        bodyTransform.copyTo(targetMatrix);
            float step = deltaTime * game.speed;
            // move the translation column towards the target
	        for(int i = 3; i < 16; i += 4) {
		        // Each element moves by step and snaps once within it, e.g. 1.0 toward 0.0 with
		        // step 0.3 gives 0.7, 0.4, 0.1, then 0; the loop also covers index 15.
		        if(Math.abs(worldMatrix[i] - targetMatrix[i]) > step) {
			        if(worldMatrix[i] > targetMatrix[i]) {
			        	worldMatrix[i] = worldMatrix[i] - step;
			        }
			        else {
			        	worldMatrix[i] = worldMatrix[i] + step;
				    }				
		        }
		        else {
		            worldMatrix[i] = targetMatrix[i];
		        }
	        }
	        partTransform.setMatrix(worldMatrix);    
	        
	        // The bounce runs only once both spins are below 10, and it needs a holder set through
	        // attachTo because it reads holder.side; while it runs, position is driven here rather
	        // than from the matrix.
	        if(steps > 0 && Math.abs(spinX) < 10 && Math.abs(spinY) < 10) {
	        	// Of the six frames from beginStep, the first three push outward by deltaX+deltaY
	        	// and stretch one scale by deltaX; the last three undo this, so position and scale
	        	// end where they began. The other scale is baseSize divided by the stretched one.
	        	// E.g. beginStep(0.6, 0.3) moves 0.3 and stretches 0.2 per frame. Sides 0 and 1
	        	// move x and stretch scaleY, sides 2 and 3 move y and stretch scaleX.
	        	if(steps > halfSteps) {
	        		switch(holder.side) {
		        		case 0:
		        			position[0] -= (deltaY + deltaX);
		        			scaleY = scaleY + deltaX;
		        			scaleX = baseSize / scaleY;
		        			break;			
		        		case 1:
		        			position[0] += (deltaY + deltaX);
		        			scaleY = scaleY + deltaX;
		        			scaleX = baseSize / scaleY;
		        			break;				
				        case 2:
				    		position[1] -= (deltaY + deltaX);
				    		scaleX = scaleX + deltaX;
		        			scaleY = baseSize / scaleX;
			    			break;				
			    		case 3:
			    			position[1] += (deltaY + deltaX);
			    			scaleX = scaleX + deltaX;
		        			scaleY = baseSize / scaleX;
		        			break;			
	        		}
	        	}
	        	else {
	        		switch(holder.side) {
		        		case 0:
		        			position[0] += (deltaY + deltaX);
		        			scaleY = scaleY - deltaX;
		        			scaleX = baseSize / scaleY;
		        			break;			
		        		case 1:
		        			position[0] -= (deltaY + deltaX);
		        			scaleY = scaleY - deltaX;
		        			scaleX = baseSize / scaleY;
		        			break;				
				        case 2:
				    		position[1] += (deltaY + deltaX);
		        			scaleX = scaleX - deltaX;
		        			scaleY = baseSize / scaleX;
			    			break;				
			    		case 3:
			    			position[1] -= (deltaY + deltaX);
		        			scaleX = scaleX - deltaX;
		        			scaleY = baseSize / scaleX;
		        			break;			
	        		}
	        	}
	        	
	        	--steps;	        			        	
	        }
	        else {
	            // Without a bounce in progress, position is the eased translation of
	            // partTransform.
	            position[0] = worldMatrix[3];
	            position[1] = worldMatrix[7];
	            position[2] = worldMatrix[11];
	        }		       
    	}
    	
    	if(targetPos != null)
    		distance = distanceBetween(position, targetPos);
    	
    	if(dying) {
	    	if(lifeTimer <= 0) {
            holder.detach(this);
	    		game.removeBlock(this);
	    	}
	    	lifeTimer -= deltaTime;
    	}
	}

	/**
	 * Starts a six-frame bounce and records position and scales so restoreState can return to
	 * them; x drives both the scale change and the move, y only the move.
	 */
	public final void beginStep(float x, float y) {
		steps = 6;
		halfSteps = steps / 2;
		stepX = x;
		stepY = y;
		deltaX = stepX / halfSteps;
		deltaY = stepY / halfSteps;		
		
		savedX = position[0];
		savedY = position[1];
		savedZ = position[2];
		
		baseScaleX = scaleX;
		baseScaleY = scaleY;
	}
	
	/**
	 * Cancels a bounce: position returns to what beginStep saved, which is the origin if it never
	 * ran, scales return to baseScaleX and baseScaleY, and steps drops to 0.
	 */
	private final void restoreState() {
		position[0] = savedX;
		position[1] = savedY;
		position[2] = savedZ;	
		scaleX = baseScaleX;
		scaleY = baseScaleY;
		stepX = 0;
		deltaX = 0; 
		steps = 0;
		halfSteps = 0;
	}

    public final float getX() {
    	return position[0];
    }
    
    public final float getY() {
    	return position[1];
    }
    
    public final float getZ() {
    	return position[2];
    }   
    
    /**
     * The holder is replaced even when value is false; getSlot reports its side and the bounce
     * reads it.
     */
    public final void attachTo(boolean value, Slot s) {
		attached = value; 
        holder = s;
	}     
    
    public final int getSlot() {
    	if(holder != null)
    		return holder.side;
    	
    	return -1;
    }   
    
    /**
     * Replaces bodyTransform with a pure translation and combines it into partTransform through
     * multiply.
     */
    public final void setOffset(float x, float y, float z) {
        bodyTransform.identity();
        bodyTransform.translate(x, y, z);
        partTransform.multiply(bodyTransform);
    }
    
    /**
     * Moves each translation component of bodyTransform towards zero by unitSize·2·deltaTime,
     * stopping at zero; values within ±0.001 are left alone.
     */
    public final void dampSpin(int deltaTime) {
    	// Because attached update eases toward bodyTransform's translation, this pulls the
    	// attached block's target toward the origin.
    	bodyTransform.copyTo(worldMatrix);
    	for(int i = 0; i < 3; i++) {
    		if(worldMatrix[i * 4 + 3] > 0.001) 
    			worldMatrix[i * 4 + 3] = Math.max(0, worldMatrix[i * 4 + 3] - Game.unitSize * 2 * deltaTime);
    		else if(worldMatrix[i * 4 + 3] < -0.001) 
    			worldMatrix[i * 4 + 3] = Math.min(0, worldMatrix[i * 4 + 3] + Game.unitSize * 2 * deltaTime);
    	}    	
    	bodyTransform.setMatrix(worldMatrix);
    } 
    
    /**
     * Folds bodyTransform into partTransform, rotates bodyTransform by the full value, and leaves
     * spinX for update to apply to partTransform in halving portions; restoreState cancels any
     * bounce in progress.
     */
    public final void setSpinX(float value) {
    	partTransform.multiply(bodyTransform);
        bodyTransform.rotateX(value);
        spinX = value;
        restoreState();        
    }
    
    /**
     * Same sequence as setSpinX, about the Y axis.
     */
    public final void setSpinY(float value) {
    	partTransform.multiply(bodyTransform);
        bodyTransform.rotateY(value);
        spinY = value;
        restoreState();
    }

    /**
     * Straight-line distance in three dimensions; update stores it in distance when targetPos is
     * given.
     */
    private final float distanceBetween(float[] a, float[] b) {
        return (float)Math.sqrt((b[0] - a[0]) * (b[0] - a[0]) + (b[1] - a[1]) * (b[1] - a[1]) + (b[2] - a[2]) * (b[2] - a[2]));
	}
}
