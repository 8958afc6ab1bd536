/*
 * A map-tile marker that draws a shared animated sprite at its tile's screen position, raised by
 * the tile height, while isActionCoutune holds.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.Node;

import javax.microedition.lcdui.Graphics;

public class TouchPoint  extends MapTile
{
	
	public static ISpriteEx TouchPointSprie ;
	public TouchPoint()
	{
		// Static, so each construction reloads the one sprite shared by every instance.
		TouchPointSprie = ISpriteEx.read_ISpriteEx( 2020000,  6 );
		
	}
	
	
	public void draw ( Graphics gc )
    {
		
		
		if ( TouchPointSprie.isActionCoutune() ) {
			
			
			Node wDraw = MapEx.getInstance().index2worldPoint( this.m_ucmapX, this.m_ucmapY );
			
			
			
			int _OX = MapEx.getInstance().worldtoscreenPosX( wDraw.x );
			// Subtracting the tile height lifts the sprite onto raised tiles.
			int _OY = MapEx.getInstance().worldtoscreenPosY( wDraw.y ) - MapEx.getInstance().getHeight( this.m_ucmapX, this.m_ucmapY );
			
			
			TouchPointSprie.paint( _OX, _OY, gc );
			
			TouchPointSprie.nextActionFrame( -1 );
			
		}

       
        
    }
	
	
	
	

}
