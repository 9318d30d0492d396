/*
 * Holds one on-screen object's position, velocity and animation frame; update moves it once per
 * call and render draws it. update advances a tick counter and, depending on state, moves
 * linearly, waits for tick to equal waitTarget before switching to a queued velocity or stopping,
 * or jitters in place. Kind 50 instead tracks Game.player. render picks an image strip and frame
 * size by kind and draws frame clipOffset of it, and hidden sprites draw nothing.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{

int ticksAlive;
    int posX;
    int pivotX;
    int pivotY;
    int gap;
    int unitSize;
    int velX;
    int nextVelX;
    int velY;
    int nextVelY;
    int radius;
    int kind;
    boolean flagV;
    int lifeLeft;
    int hitCount;
    int waitTarget;
    int state;
    int mode;
    int clipOffset;
    int savedOffset;
    int posY;
    int spare;
    int offsetB;
    int jumps;
    int extra;
    int quota;
    int index;
    int tick;




    Random random;

    /**
     * Starts true, so a new sprite is not drawn until something clears this flag.
     */
    boolean hidden=true;
    boolean flagX;


    public Sprite()
    {
        flagV = false;
        hitCount = 0;
        waitTarget=offsetB=0;
        extra=quota=jumps = 0;
        state = mode = hitCount = 0;
        clipOffset = index = 0;
        flagX = false; hidden=true;
        tick = 0;
        random=new Random();


    }

    public void update()
    {
        // tick counts updates since construction. States 2 and 3 compare it to waitTarget with ==,
        // so a waitTarget already passed never fires.
        tick++;
        // kind 50 follows the player
        if(kind == 50)
        {
            // Centres horizontally on the player cell and ignores state and velocity.
            posX = (Game.player.posX + Game.player.cellWidth/2);
            posY = Game.player.posY;
        }
        else
        {
            // state starts at 0, which matches no case, so a new sprite stays still until state is
            // set.
            switch(state)
            {
                case 1:
                    posX += velX;
                    posY += velY;
                    break;

                case 2:
                    // Example: with tick at 0 and waitTarget 5, the switch happens on the fifth
                    // update, which already moves by the new velocity.
                    if(tick == waitTarget)
                    {
                        velX = nextVelX;
                        velY = nextVelY;
                        state = 1;
                        if(mode == 4)
                        {
                            clipOffset = savedOffset;
                        }
                        if(mode == 3)
                        {
                            mode = 2;
                        }
                    }
                    posX += velX;
                    posY += velY;
                    break;

                case 3:
                    // Unlike state 2, the tick that reaches waitTarget does not move the sprite.
                    if(tick == waitTarget)
                    {
                        state = 4;
                        if(mode == 4)
                        {
                            clipOffset = savedOffset;
                        }
                        if(mode == 3)
                        {
                            mode = 2;
                        }
                    }
                    else
                    {
                        posX += velX;
                        posY += velY;
                    }
                    break;

                case 4:
                    // Java's % keeps the sign of nextInt, so each axis shifts by -1, 0 or 1 per
                    // tick.
                    posX += random.nextInt()%2;
                    posY += random.nextInt()%2;
                    break;
            }
        }
    }



    void drawPart(Graphics graphics, Image image, int w, int h)
    {
            // draws one frame of a horizontal strip
            graphics.setClip(posX, posY, w, h);
            // Shifting the strip left by clipOffset frames puts that frame under the clip. For
            // example, clipOffset 2 with w 25 draws from posX-50 and shows strip columns 50 to 74.
            // The clip stays set after this returns.
            graphics.drawImage(image, posX-(clipOffset*w), posY, 0);

    }

    public void render(Graphics graphics)
    {
        if(!hidden)
        {
            // Kinds without a case, such as 50, draw nothing.
            switch(kind)
            {
                case 1:
                    drawPart(graphics,Game.spriteImages[0], 27, 27);
                    break;

                case 2:
                    drawPart(graphics, Game.spriteImages[1], 25, 20);
                    break;

                case 3:
                    drawPart(graphics, Game.spriteImages[2], 25, 20);
                    break;

                case 4:
                    drawPart(graphics, Game.spriteImages[3], 25, 20);
                    break;

                case 5:
                    drawPart(graphics, Game.spriteImages[4], 40, 30);
                    break;

                case 6:
                    drawPart(graphics, Game.spriteImages[5], 40, 40);
                    break;

                case 8:
                    drawPart(graphics, Game.spriteImages[6], 20, 19);
                    break;

                case 10:
                    drawPart(graphics, Game.spriteImages[7], 36, 39);
                    break;

            }
        }
    }

}
