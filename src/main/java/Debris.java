/*
 * Moving sprite piece that drifts by a fixed velocity each update and draws one image chosen by
 * its kind, clipped to that image's size; kind 0 draws nothing, and kind 7 flips between two cells
 * of a sprite strip.
 */
import javax.microedition.lcdui.Graphics;

public class Debris {
   int posX;
   int posY;
   int originX;
   int originY;
   int kind = 0;
   boolean alive = true;
   boolean hidden = false;
   int accelX;
   int velocityX;
   int velocityY;
   int accelY;
   Shadow shadow;
   int elapsed = 0;
   int frameIndex = 0;
   int frameTick = 0;

   /**
    * Adds velocity to position once per call; for kind 7 frameTick counts 1 to 6, showing cell 4
    * at tick 3 and cell 3 at tick 6, so after three calls on cell 0 it alternates every three
    * updates.
    */
   void update() {
      this.posX += this.velocityX;
      this.posY += this.velocityY;
      if (this.kind == 7) {
         ++this.frameTick;
         if (this.frameTick == 3) {
            this.frameIndex = 4;
         } else if (this.frameTick == 6) {
            this.frameIndex = 3;
            this.frameTick = 0;
         }
      }

   }

   void draw(Graphics g) {
      if (!this.hidden) {
         switch(this.kind) {
         case 1:
            g.setClip(this.posX, this.posY, 7, 11);
            g.drawImage(GameCanvas.images[10], this.posX, this.posY, 0);
            break;
         case 2:
            g.setClip(this.posX, this.posY, 6, 17);
            g.drawImage(GameCanvas.images[6], this.posX, this.posY, 0);
            break;
         case 3:
            g.setClip(this.posX, this.posY, 10, 17);
            g.drawImage(GameCanvas.images[7], this.posX, this.posY, 0);
            break;
         case 4:
            g.setClip(this.posX, this.posY, 16, 17);
            g.drawImage(GameCanvas.images[8], this.posX, this.posY, 0);
            break;
         case 5:
            g.setClip(this.posX, this.posY, 7, 7);
            g.drawImage(GameCanvas.images[9], this.posX, this.posY, 0);
            break;
         case 6:
            g.setClip(this.posX, this.posY, 8, 18);
            g.drawImage(GameCanvas.images[11], this.posX, this.posY, 0);
            break;
         case 7:
            // The clip leaves one 60x50 cell visible, and drawing the strip shifted left by
            // frameIndex*60 lines that cell up with posX, e.g. frameIndex 4 draws at posX-240.
            g.setClip(this.posX, this.posY, 60, 50);
            g.drawImage(GameCanvas.images[0], this.posX - this.frameIndex * 60, this.posY, 0);
         }
      }

   }
}
