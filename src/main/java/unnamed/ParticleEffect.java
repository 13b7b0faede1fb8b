/*
 * Animates particles for a ParticleMesh. onSpawn restarts a particle at its rope's origin with a
 * random speed and heading drawn from params. onUpdate lowers the particle's life, sizes and moves
 * it, applies any repeller, and then recolours it (mode 0) or steps its texture frame (mode 1),
 * respawning it once life runs out. Both callbacks share params, the Random and the inherited cell
 * geometry.
 */
package unnamed;

import java.util.Random;

public final class ParticleEffect extends ParticleMesh {

    public Random random;

    /**
     * Slots: 0-1 speed range, 2 life lost per update and acceleration rate, 3 heading angle, 4
     * half-spread, 5 grow time, 6 shrink time, 7 starting life, 8 target speed, which stays 0
     * unless setParams sets it.
     */
    public float[] params;

    public Repeller repeller;

    /**
     * onSpawn blends two consecutive rows of these three ramps, chosen by spawn time, into the
     * particle's own ramp.
     */
    public int[][] colorRamps;
    public float[] colorStops;
    
    public ParticleEffect(int numParticles, byte mode, String texturePath, float scale,
            int uOffset, int vOffset, int cellSize, int frameCount) 
    {
        super(numParticles, mode, texturePath, scale, uOffset, vOffset, cellSize, frameCount);
        colorRamps = new int[][] {{0xFF0000, 0xFFFF00, 0xFFFFFF}, {0x00FF00, 0xFF, 0xFFFFFF}, {0xFF0000, 0xFFFF00, 0xFFFFFF},};
        colorStops = new float[] {0, 0.5f, 1,};
        params = new float[9];

        initDefaults();
    }

    private void initDefaults() {
        random = new Random();

        params[0] = 0.1f;
        params[1] = 0.1f;
        params[2] = 0.01f;
        // motion direction angle
        params[3] = 90;
        // motion angle range
        params[4] = 15;

        // fading in time
        params[5] = 0.25f;
        // fading out time
        params[6] = 0.25f;

        params[7] = 1;
    }

    public final void onSpawn(Event particle, float time) {

        particle.active = false;
        particle.life = params[7];
        particle.setPosition(particle.rope.origin[0], 
                particle.rope.origin[1], 
                particle.rope.origin[2]);

        // Uniform in [params[0], params[1]); both defaults are 0.1, so the default speed is always
        // 0.1.
        float speed = random.nextFloat() * (params[1] - params[0]) + params[0];

        particle.lifeStep = params[2];

        // Heading is params[3] plus or minus params[4]: with defaults, 90 + r * 30 - 15 for r in
        // [0, 1) truncates to 75..104.
        int angle = (int)(params[3] + random.nextFloat() * params[4] * 2 - params[4]);
        float sinAngle = FixedMath.sin(angle) / 10000.0f;
        float cosAngle = FixedMath.cos(angle) / 10000.0f;

        float[] velocity = new float[3];
        velocity[0] = speed * cosAngle;
        velocity[1] = speed * sinAngle;
        velocity[2] = 0.0f;
        particle.setVelocity(velocity);

        float[] acceleration = new float[3];
        // Pulls the speed toward params[8] at rate params[2]. With speed 0.1, the default 0.01 gives
        // -0.001 along the motion direction.
        float acc = (params[8] - speed) * params[2];
        acceleration[0] = acc * cosAngle;
        acceleration[1] = acc * sinAngle;
        acceleration[2] = 0.0f;
        particle.setAcceleration(acceleration);

        if (mode == 0) {
            // init color
            int colorRampIndex;
            float colorT;

            // Spawn times below colorStops[1] blend rows 0 and 1, later times blend rows 1 and 2.
            // Time 0.25 gives colorT 0.5, so the first entry lies halfway from 0xFF0000 to
            // 0x00FF00, which is 0x807F00.
            if (time < colorStops[1]) {
                colorRampIndex = 1;
                colorT = (time - colorStops[0]) *
                        (1.0f / (colorStops[1] - colorStops[0]));
            } else {
                colorRampIndex = 2;
                colorT = (time - colorStops[1]) *
                        (1.0f / (colorStops[2] - colorStops[1]));
            }

            int[] colorRamp = new int[colorRamps[colorRampIndex].length];

            for (int i = 0; i < colorRamps[colorRampIndex].length; i++) {
                colorRamp[i] = lerpColor(
                        colorRamps[colorRampIndex - 1][i], colorRamps[colorRampIndex][i], colorT);
            }

            particle.setColorRamp(colorRamp);
            // lerpColor returns only RGB, so the top byte is 0 until the first onUpdate forces it
            // to 0xFF.
            particle.color = colorRamp[0];
        } else if (mode == 1) {
            short[] vc = particle.uvCoords;

            // init texture coords as the corners of one cell
            vc[0] = uOffset;
            vc[1] = (short) (vOffset + cellSize);
            vc[2] = (short) (uOffset + cellSize);
            vc[3] = (short) (vOffset + cellSize);
            vc[4] = uOffset;
            vc[5] = vOffset;
            vc[6] = (short) (uOffset + cellSize);
            vc[7] = vOffset;
        }
        particle.radius = 0;
        particle.stepsDone = 0;
    }

    public final void setGeometry(short uOffset, short vOffset, short cellSize, int frameCount) {
        this.uOffset = uOffset;
        this.vOffset = vOffset;
        this.cellSize = cellSize;
        this.frameCount = frameCount;
    }

    public final void onUpdate(Event particle, float time) {
        particle.life -= particle.lifeStep;

        // With defaults, life falls by 0.01 from 1 and reaches about 0 after 100 updates, so the
        // particle respawns on the next update. The -0.001 margin keeps float drift near 0 from
        // ending it early.
        if (particle.life < -0.001f) {
            onSpawn(particle, time);
            return;
        }

        // Grows during the first params[5] of elapsed life and shrinks once life drops below
        // params[6]. At life 0.9, 0.1/0.25 gives 0.4 of scale.
        if ((1 - particle.life) < params[5]) {
            particle.radius = scale * ((1 - particle.life) / params[5]);
        } else if (particle.life < params[6]) {
            particle.radius = scale * (particle.life / params[6]);
        } else {
            particle.radius = scale;
        }

        float[] position = particle.position;
        float[] velocity = particle.velocity;
        position[0] += velocity[0];
        position[1] += velocity[1];
        position[2] += velocity[2];
        velocity[0] += particle.acceleration[0];
        velocity[1] += particle.acceleration[1];
        velocity[2] += particle.acceleration[2];

        if (repeller != null) {
            repeller.repel(particle);
        }
        
        if (mode == 0) {
            int colorRampIndex;
            float colorT;

            // Walks the particle's own ramp: life above 0.5 blends entries 0 to 1 and the rest
            // blends 1 to 2, so life 0.75 gives colorT 0.5; alpha is forced to 0xFF.
            if (particle.life > 0.5) {
                colorRampIndex = 1;
                colorT = (1 - particle.life) * 2;
            } else {
                colorRampIndex = 2;
                colorT = (0.5f - particle.life) * 2;
            }

            particle.color = lerpColor(
                    particle.colorRamp[colorRampIndex - 1], particle.colorRamp[colorRampIndex], colorT) & 0x00FFFFFF | (0xFF << 24);
        } else if (mode == 1) {
            short[] vc = particle.uvCoords;

            // step the UV animation frame
            int stepCount = (int) ((1 - particle.life) * frameCount);

            // Life 0.7 with frameCount 4 gives (int)(0.3 * 4) = 1. Each update that reaches a
            // higher index below frameCount moves every u coordinate on by one cell while v stays
            // put.
            if (stepCount > particle.stepsDone &&
                    stepCount < frameCount) {
                for (int i = 0; i < vc.length; i += 2) {
                    vc[i] += cellSize;
                }
                particle.stepsDone = stepCount;
            }
        }
    }

    /**
     * Indices run 0 to 8, so setParams with more than nine values throws
     * ArrayIndexOutOfBoundsException after writing the first nine.
     */
    private void setParam(short paramIndex, float param) {
        params[paramIndex] = param;
    }

    public final void setParams(float[] parameters) {
        for (int i = 0; i < parameters.length; i++) {
            setParam((short) i, parameters[i]);
        }
    }

    /**
     * Blends per channel, drops both alpha bytes and truncates each step toward zero, so 0xFF0000
     * to 0xFFFF00 at t 0.5 gives 0xFF7F00.
     */
    public static int lerpColor(int colorA, int colorB, float t) {
        int argA = colorA & 0xFFFFFF;
        int argB = colorB & 0xFFFFFF;
        int r1 = (argA >> 16) & 0xFF;
        int g1 = (argA >> 8) & 0xFF;
        int b1 = argA & 0xFF;
        int r2 = (argB >> 16) & 0xFF;
        int g2 = (argB >> 8) & 0xFF;
        int b2 = argB & 0xFF;

        int r = r1 + (int) ((r2 - r1) * t);
        int g = g1 + (int) ((g2 - g1) * t);
        int b = b1 + (int) ((b2 - b1) * t);

        return r << 16 | g << 8 | b;
    }
}
