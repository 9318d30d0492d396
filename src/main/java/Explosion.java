/*
 * One-shot explosion played from a horizontal strip of 30- or 40-pixel square cells, advancing one
 * cell every third update until done is set.
 */
import javax.microedition.lcdui.Graphics;

public class Explosion {
   int posX;
   int posY;
   int kind;
   int frame;
   int tick;
   boolean done = true;

   void draw(Graphics g) {
      switch(this.kind) {
      case 1:
         g.setClip(this.posX, this.posY, 30, 30);
         g.drawImage(GameCanvas.images[4], this.posX - this.frame * 30, this.posY, 0);
         break;
      case 2:
         g.setClip(this.posX, this.posY, 40, 40);
         g.drawImage(GameCanvas.images[5], this.posX - this.frame * 40, this.posY, 0);
      }

   }

   /**
    * tick runs 1, 2, 3 and resets on 3, so kind 1 sets done on its fourth advance (12th call) and
    * kind 2 on its fifth (15th call).
    */
   void update() {
      ++this.tick;
      if (this.tick > 2) {
         this.tick = 0;
         ++this.frame;
         switch(this.kind) {
         case 1:
            if (this.frame == 4) {
               this.done = true;
            }
            break;
         case 2:
            if (this.frame == 5) {
               this.done = true;
            }
         }
      }

   }
}
