import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The play field: the boss of the current stage, the enemies it places, the beam, the shots of
 * both sides and the blasts. GameCanvas steps it once a frame with update() and paints it with
 * draw().
 */
public class Game {
    static IntroAnimation player;
    // Boss parts, indexed as StageScene.render uses them.
    static Image[] images = new Image[16];
    // Enemy strips, indexed as Sprite.render uses them.
    static Image[] spriteImages = new Image[8];

    /**
     * Boss parts that each stage has, with the rectangle of StageScene.render's clip for it,
     * relative to the boss: part, x, y, width, height. Parts: 0 center, 1 left, 2 right,
     * 3 upper left, 4 upper right. A shot takes the first live part it is in, so parts drawn in
     * front come first.
     */
    static final int[][][] PARTS = {
        {},
        {{0, 37, 0, 34, 65}, {1, 0, 0, 54, 65}, {2, 54, 0, 54, 65}},
        {{1, 0, 0, 62, 96}, {2, 62, 0, 62, 96}},
        {{1, 0, 0, 80, 90}, {2, 80, 0, 80, 90}},
        {{0, 52, 0, 42, 49}, {1, 0, 7, 52, 40}, {2, 94, 7, 52, 40}},
        {{1, -24, 31, 36, 78}, {2, 72, 31, 36, 78}, {3, 0, 0, 40, 82}, {4, 40, 0, 40, 82}}
    };

    int stage = 1;
    // The beam of StageScene.spawnParticles: on while true.
    boolean particlesOn = false;
    // Set while FIRE is held.
    boolean firing = false;
    int fireTick = 0;
    StageScene boss;
    // Beam segments: posX holds the segment's y, pivotY its x from the boss, unitSize the y of
    // the beam's emitter in the boss, nextVelY its speed.
    Sprite[] sprites = new Sprite[13];
    Sprite[] enemies = new Sprite[20];
    // The player's shots, and the enemy shots.
    Debris[] shots = new Debris[8];
    Debris[] bullets = new Debris[64];
    Explosion[] explosions = new Explosion[16];

    public Game(IntroAnimation p) {
        player = p;
        ImageLoader loader = new ImageLoader();
        for (int i = 0; i < images.length; i++) {
            images[i] = loader.load("/boss.c", 0, i + 1);
        }
        for (int i = 0; i < spriteImages.length; i++) {
            spriteImages[i] = loader.load("/enemy.c", 0, i + 1);
        }
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new Sprite();
        }
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = new Sprite();
        }
        for (int i = 0; i < shots.length; i++) {
            shots[i] = new Debris();
        }
        for (int i = 0; i < bullets.length; i++) {
            bullets[i] = new Debris();
        }
        for (int i = 0; i < explosions.length; i++) {
            explosions[i] = new Explosion();
        }
        boss = new StageScene(this);
        // A new Debris counts as alive: start() frees the pools.
        start();
    }

    /**
     * Clears the field and sets up the boss of stage 1.
     */
    public void start() {
        stage = 1;
        boss.reset();
        particlesOn = false;
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].hidden = true;
        }
        for (int i = 0; i < shots.length; i++) {
            shots[i].alive = false;
        }
        for (int i = 0; i < bullets.length; i++) {
            bullets[i].alive = false;
        }
        for (int i = 0; i < explosions.length; i++) {
            explosions[i].done = true;
        }
    }

    /**
     * An aimed shot from x, y toward targetX, targetY, moving speed pixels a frame.
     */
    public void spawn(int x, int y, int targetX, int targetY, int speed) {
        int dx = targetX - x;
        int dy = targetY - y;
        int distance = Math.max(1, (int) Math.sqrt(dx * dx + dy * dy));
        spawn(x, y, 0, 0, dx * speed / distance, dy * speed / distance, 0, 5);
    }

    /**
     * A shot of Debris kind kind from x + offsetX, y + offsetY, moving dx, dy a frame. The timelines
     * give a shot type as well; every type moves straight.
     */
    public void spawn(int x, int y, int offsetX, int offsetY, int dx, int dy, int type, int kind) {
        for (int i = 0; i < bullets.length; i++) {
            Debris b = bullets[i];
            if (!b.alive) {
                b.posX = x + offsetX;
                b.posY = y + offsetY;
                b.velocityX = dx;
                b.velocityY = dy;
                b.kind = kind;
                b.alive = true;
                return;
            }
        }
    }

    public void addExplosion(int x, int y, int kind) {
        for (int i = 0; i < explosions.length; i++) {
            Explosion e = explosions[i];
            if (e.done) {
                e.posX = x;
                e.posY = y;
                e.kind = kind;
                e.frame = 0;
                e.tick = 0;
                e.done = false;
                return;
            }
        }
    }

    public void update() {
        // The next stage starts once the blasts that render adds for the last part have played out.
        if (boss.done && !exploding()) {
            stage++;
            for (int i = 0; i < enemies.length; i++) {
                enemies[i].hidden = true;
            }
            if (stage > 5) {
                return;
            }
            boss.reset();
        }
        if (!boss.done) {
            boss.updateMovement();
            boss.playTimeline();
        }
        if (player.ready && !player.active) {
            player.posX = Math.max(0, Math.min(146, player.posX + 3 * (GameCanvas.keyStates[3] - GameCanvas.keyStates[2])));
            player.posY = Math.max(0, Math.min(178, player.posY + 3 * (GameCanvas.keyStates[1] - GameCanvas.keyStates[0])));
            if (!firing) {
                fireTick = 0;
            } else if (fireTick-- == 0) {
                fireTick = 3;
                fire();
            }
        }
        for (int i = 0; i < shots.length; i++) {
            Debris s = shots[i];
            if (s.alive) {
                s.update();
                if (s.posY < -18 || hitBoss(s.posX + 4, s.posY) || hitEnemy(s.posX + 4, s.posY)) {
                    s.alive = false;
                }
            }
        }
        for (int i = 0; i < bullets.length; i++) {
            Debris b = bullets[i];
            if (b.alive) {
                b.update();
                if (b.posX < -20 || b.posX > 176 || b.posY < -20 || b.posY > 208 || hitPlayer(b.posX, b.posY, 7, 7)) {
                    b.alive = false;
                }
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            if (!enemies[i].hidden) {
                enemies[i].update();
                // Sprite kind 2 is 25x20; unitSize holds its width.
                hitPlayer(enemies[i].posX, enemies[i].posY, enemies[i].unitSize, 20);
            }
        }
        if (particlesOn) {
            for (int i = 0; i < sprites.length; i++) {
                Sprite s = sprites[i];
                // The segments run down from the emitter and start again there, 15 px apart.
                s.posX += s.nextVelY;
                if (s.posX >= boss.posY + s.unitSize + 195) {
                    s.posX -= 195;
                }
                hitPlayer(boss.posX + s.pivotY, s.posX, 10, 10);
            }
        }
        for (int i = 0; i < explosions.length; i++) {
            if (!explosions[i].done) {
                explosions[i].update();
            }
        }
        if (!boss.done && bossDown()) {
            boss.done = true;
            particlesOn = false;
        }
    }

    void fire() {
        for (int i = 0; i < shots.length; i++) {
            Debris s = shots[i];
            if (!s.alive) {
                s.kind = 6;
                s.posX = player.posX + 11;
                s.posY = player.posY - 18;
                s.velocityX = 0;
                s.velocityY = -8;
                s.alive = true;
                return;
            }
        }
    }

    /**
     * True when the rectangle overlaps the body of the ready player, which then loses a life and
     * starts its hit animation.
     */
    boolean hitPlayer(int x, int y, int w, int h) {
        if (!player.ready || player.active || x + w <= player.posX + 8 || x >= player.posX + 22
                || y + h <= player.posY + 6 || y >= player.posY + 24) {
            return false;
        }
        player.lives--;
        player.active = true;
        return true;
    }

    boolean hitBoss(int x, int y) {
        int[][] parts = PARTS[stage];
        for (int i = 0; i < parts.length; i++) {
            int[] p = parts[i];
            if (x >= boss.posX + p[1] && x < boss.posX + p[1] + p[3] && y >= boss.posY + p[2]
                    && y < boss.posY + p[2] + p[4] && hitPart(p[0])) {
                player.score += 10;
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a hit point from a live part and sets it flashing; StageScene.render then shows the
     * flash, and at 0 the wreck and the blasts.
     */
    boolean hitPart(int part) {
        if (partHp(part) <= 0) {
            return false;
        }
        switch (part) {
            case 0:
                boss.centerHp--;
                boss.centerFlashing = true;
                break;
            case 1:
                boss.leftHp--;
                boss.leftFlashing = true;
                break;
            case 2:
                boss.rightHp--;
                boss.rightFlashing = true;
                break;
            case 3:
                boss.upperLeftHp--;
                boss.upperLeftFlashing = true;
                break;
            case 4:
                boss.upperRightHp--;
                boss.upperRightFlashing = true;
                break;
        }
        return true;
    }

    int partHp(int part) {
        switch (part) {
            case 0:
                return boss.centerHp;
            case 1:
                return boss.leftHp;
            case 2:
                return boss.rightHp;
            case 3:
                return boss.upperLeftHp;
            default:
                return boss.upperRightHp;
        }
    }

    boolean bossDown() {
        int[][] parts = PARTS[stage];
        for (int i = 0; i < parts.length; i++) {
            if (partHp(parts[i][0]) > 0) {
                return false;
            }
        }
        return true;
    }

    boolean hitEnemy(int x, int y) {
        for (int i = 0; i < enemies.length; i++) {
            Sprite e = enemies[i];
            if (!e.hidden && x >= e.posX && x < e.posX + e.unitSize && y >= e.posY && y < e.posY + 20) {
                player.score += 10;
                if (--e.hitCount <= 0) {
                    e.hidden = true;
                    addExplosion(e.posX - 2, e.posY - 5, 1);
                }
                return true;
            }
        }
        return false;
    }

    boolean exploding() {
        for (int i = 0; i < explosions.length; i++) {
            if (!explosions[i].done) {
                return true;
            }
        }
        return false;
    }

    public void draw(Graphics g) {
        boss.render(g);
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].render(g);
        }
        g.setClip(0, 0, 176, 208);
        if (particlesOn) {
            g.setColor(0xff40ff);
            for (int i = 0; i < sprites.length; i++) {
                g.fillRect(boss.posX + sprites[i].pivotY, sprites[i].posX, 10, 10);
            }
        }
        for (int i = 0; i < shots.length; i++) {
            if (shots[i].alive) {
                shots[i].draw(g);
            }
        }
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i].alive) {
                bullets[i].draw(g);
            }
        }
        for (int i = 0; i < explosions.length; i++) {
            if (!explosions[i].done) {
                explosions[i].draw(g);
            }
        }
    }
}
