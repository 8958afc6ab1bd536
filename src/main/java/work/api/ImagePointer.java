/*
 * Builds, caches and draws game images from their numeric ids, and renders map ground tiles from a
 * decompressed reference table. Most images are rebuilt as indexed PNGs: a 7-byte index record
 * gives a pack and offset, and a stored 22-byte header plus palette and pixel data are expanded
 * into full IHDR, PLTE, optional tRNS, IDAT and IEND chunks before decoding. getImage is the
 * caching entry point. It records the ids it loads so freeWndImage and clearObjImg can release
 * them later. initCurMapRefDataEx must run before drawMapTile, because it fills s_pMapTileData,
 * s_nOffset and s_pMapTileImage, which the tile lookup and drawing methods read.
 */
package work.api;

import base.draw.ISpriteEx;
import base.math.ZipMe;
import base.utils.RMS;
import base.utils.Resources;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.fjhc.mainActJt.MyMidlet;
import work.gameobj.MapEx;
import work.gameobj.MapTile;
import work.mainjt.GameScreen;
import work.mainjt.MyGameCanvas;
import work.ui.CtrlManager;

public class ImagePointer {
    /**
     * Index tables loaded together on the first NewCreatePng call; each holds 7-byte records of a
     * 4-byte id, a 1-byte pack number and a 2-byte offset.
     */
    private static byte[] s_pPngData_R = null;
    private static byte[] s_pPngData_M = null;
    /**
     * Decompressed map reference data; s_nOffset is the byte size of its tile-position table, two
     * bytes per tile.
     */
    private static byte[] s_pMapTileData = null;
    private static int s_nOffset = 0;
    /**
     * Skips the two leading shorts (tile count and tile image count) to reach the position table.
     */
    private static int s_BEGIN_REFMAPTILEDATA = 4;
    /**
     * Image cache keyed by image id; imageDatabaseRGB holds one ImageRgb container per image id
     * for colour variants.
     */
    public static ObjectDatabase imageDatabase = new ObjectDatabase();
    public static ObjectDatabase imageDatabaseRGB = new ObjectDatabase();
    /**
     * CRC-32 lookup table, built on the first CRCChecksum call.
     */
    public static int[] crc_table = null;
    private short imgIndex;
    
    /**
     * Bit 0x40 selects strip mode, where the image holds frames side by side and imgIndex picks
     * one of them.
     */
    private byte mode;
    /**
     * Last resolved image, reused so that draws skip the cache lookup.
     */
    private Image m_img = null;
    public int imgID;
    /**
     * Frame width in strip mode, fixed at construction.
     */
    public int m_imgw;
    /**
     * Ids loaded through getImage, stored as decimal strings, each listed once.
     */
    private static Vector wndImg = null;
    
    /**
     * Tile images indexed by the tile image number used in the map reference records.
     */
    public static Image[] s_pMapTileImage = null;
    
    /**
     * imgID stays 0 here, so getImageStoreEx returns null and nothing draws until resetImgID sets
     * a real id.
     */
    public ImagePointer(byte mode) {
        this.mode = mode;
    }
    
    /**
     * Whole-image mode. Computing m_imgw calls getImageStoreEx, so the image is loaded right away,
     * though m_img itself is not set.
     */
    public ImagePointer(int imgID) {
        this.mode = 0x20;
        this.imgID = imgID;
        this.imgIndex = (short)-1;
        this.m_imgw = getImageSeparatedWidth();
    }
    /**
     * The frame width comes from the id (see getWidthByImgID), or from the full image width when
     * that part of the id is 0.
     */
    public ImagePointer(int imgID, int index) {
        this.mode = 0x40;
        this.imgID = imgID;
        this.imgIndex = (short)index;
        // 默认图片为横向多图
        this.m_imgw = getImageSeparatedWidth();
    }
    
    public int getID() {
        return this.imgID;
    }

    /**
     * Dropping m_img forces the next draw to resolve the new id instead of reusing the old image.
     */
    public void resetImgID(int imgID) {
        this.imgID = imgID;
        this.m_img = null;
    }
    
    /**
     * Only looks in the cache. On a miss it registers the id once in the resource index and
     * returns null, so callers must cope with null until the image is present.
     */
    public static Image getImgSynchronization(int resId){
        Image image = (Image)ImagePointer.imageDatabase.get(resId);
        
        if(image == null){
            if(Resources.getInstance(true).ImageIndex.get(resId) == null){
                Resources.getInstance(true).ImageIndex.add(resId, new Integer(resId));
            }
        }
        return image;
    }

    public void setIndex(int index) {
        this.imgIndex = (short)index;
    }
    
    /**
     * In strip mode offx and offy are ignored. Otherwise they crop from the top-left: a 100x40
     * image with offx 20 and offy 5 draws the 80x35 region starting at (20,5). Anchor 20 is
     * TOP|LEFT.
     */
    public void draw(Graphics g,int x,int y,int offx,int offy,int dir){
        Image image = getImageStoreEx(imgID, m_img);
        if(image == null) return;
        m_img = image;
        try {
        	if ((this.mode & 0x40) != 0) // 横看图片
        		ISpriteEx.drawRegion(g, image, this.imgIndex * this.m_imgw, 0, this.m_imgw, image.getHeight(), dir, x, y, 20);
        	else
        		ISpriteEx.drawRegion(g, image, offx, offy, image.getWidth() - offx, image.getHeight() - offy, dir, x, y, 20);
        } catch(Exception ex) {}
    }    
    
    /**
     * Any drawing exception is swallowed, so a bad frame index or transform draws nothing and
     * raises no error.
     */
    public void draw(Graphics g, int x, int y, int dir) {
    	try {
    		Image image = getImageStoreEx(imgID, m_img);
    		if(image == null) return;
    		m_img = image;
    		if ((this.mode & 0x40) != 0) {
    			// 横看图片
    			ISpriteEx.drawRegion(g, image, this.imgIndex * this.m_imgw, 0, this.m_imgw, image.getHeight(), dir, x, y, 20);
    		} else {
    			ISpriteEx.drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), dir, x, y, 20);
    		}
    	} catch(Exception ex) {}
    }

    /**
     * Source coordinates are used as given, with no strip-mode frame offset added.
     */
    public void drawRegion(Graphics g,int src_x,int src_y,int src_width,
            int src_height,int transform,int x,int y){
        try {
            Image image = getImageStoreEx(imgID, m_img);
            if(image == null) return;
            m_img = image;
            ISpriteEx.drawRegion(g, image, src_x, src_y, src_width, src_height, transform, x, y, 20);
        } catch(Exception ex) {}
    }

    /**
     * Goes through freeImage, so the few protected ids stay cached.
     */
    public void free() {
        freeImage(this.imgID);
    }
    
    /**
     * Returns 0 when the image cannot be resolved. In strip mode it returns the per-frame width
     * instead of the full width.
     */
    public int getImageWidth() {
        Image image = getImageStoreEx(imgID, m_img);
        if(image == null) return 0;
        if ((this.mode & 0x40) != 0) { // 横看图片
            return this.getImageSeparatedWidth(); 
        } else {
            return image.getWidth();
        }
    }
    
    /**
     * The frame width is taken from the id's hundreds and thousands digits: id 1234567 gives
     * 4567/100 = 45, while id 2080000 gives 0 and falls back to the full image width.
     */
    public int getImageSeparatedWidth(){
        Image image = getImageStoreEx(imgID, m_img);
        if(image == null) return 0;
        int iWidth = ImagePointer.getWidthByImgID(this.imgID);
        if(iWidth==0){
            return image.getWidth();
        }else{
            return iWidth;
        }
    }
    
    public int getImageHeight() {
        Image image = getImageStoreEx(imgID, m_img);
        if(image == null) return 0;
        return image.getHeight();
    }
   
    /**
     * Standard 8-byte PNG signature, copied to the start of every rebuilt image.
     */
    public static byte[] getHEADChunk(){
        byte[] chunk = new byte[8];
        chunk[0] = (byte)0x89;
        // P
        chunk[1] = 0x50; 
        // N
        chunk[2] = 0x4e; 
        // G
        chunk[3] = 0x47;
        // \r
        chunk[4] = 0x0d; 
        // \n
        chunk[5] = 0x0a; 
        // ^z
        chunk[6] = 0x1a; 
        // \n
        chunk[7] = 0x0a;
        return chunk;
    }
    /**
     * IEND carries no data, so its length field is 0 and its CRC is a fixed value.
     */
    public static byte[] getIENDChunk(){
        byte[] chunk = new byte[12];
        Utils.writeInt(chunk,0,0);
        // I
        chunk[4] = 0x49;
        // E
        chunk[5] = 0x45;
        // N
        chunk[6] = 0x4e;
        // D
        chunk[7] = 0x44;
        // crc
        chunk[8] = (byte)0xae;
        chunk[9] = (byte)0x42;
        chunk[10] = 0x60;
        chunk[11] = (byte)0x82;
        return chunk;
    }

    /**
     * Keeps the last four decimal digits and drops the lowest two, for example 1234567 gives 45.
     */
    private static int getWidthByImgID(int imgID){
        return imgID%10000/100;
    }
    /**
     * 根据图像ID生成png图像
     */
    public static Image NewCreatePng(int nIapId,boolean isMapTilePng,boolean isLoadMapTilePng,int r,int g,int b){
        // 从imageDatabase取图,有的话就返回
        Image image = (Image)ImagePointer.imageDatabase.get(nIapId);
        // A cache hit returns at once. Otherwise the id is looked up in an index table and rebuilt
        // from a pack. Ids missing from the table fall back to a drawable or an RMS record. Images
        // built from packs are not cached here; getImage caches them.
        if(image != null) {
            return image;
        }
        // The cover id is first tried from its own RMS record and, if present, replaces pack
        // loading.
        if(nIapId == 5010000){
            try{
            	byte[] coveImg = RMS.LoadRms(Const.strRMS_coverPng, 1);
            	if (coveImg != null)
            		image = Image.createImage(coveImg, 0, coveImg.length);
            } catch (Exception e1){}
            if(image!=null){
                return image;
            }
        }
        
        // Both tables are loaded together, so a non-null R table implies M has also been loaded.
        if(s_pPngData_R==null){
            s_pPngData_R = Utils.loadScript("rimg.o", false,2);
            s_pPngData_M = Utils.loadScript("mimg.o", false,2);          
        }
        
        byte[] s_pPngData = null;
        // Ids below 1000 use the M table and "mp" packs; all others use the R table and "rp"
        // packs.
        if(nIapId<1000){
            s_pPngData = s_pPngData_M;
        }else{
            s_pPngData = s_pPngData_R;
        }
        
        // Map tile images come from the current map's index, or from ISpriteEx's when the map data
        // has already been released.
        if(isMapTilePng){
            s_pPngData = MapEx.m_MapImages;
            if(s_pPngData==null) {
            	s_pPngData = ISpriteEx.m_BoosImages;
            }
        }
        
        int index = 0;
        // Linear scan over 7-byte records comparing the leading 4-byte id. When nothing matches,
        // index ends at or past the array length.
        for(;index<s_pPngData.length;index+=7){
            int imgId= Utils.readInt(s_pPngData,index);
            if(imgId==nIapId){
                break;
            }
        }
        // Ids not found in the index are built from the canvas drawable table (and cached), or
        // else decoded from an RMS record named after the id. Either way the result may be null.
        if(index>=s_pPngData.length){
             try{
            	 Image imgd = null;
            	 for (int iter=0;iter<Const.R_ImgDrawableIndex.length; iter++){
            		 if (Const.R_ImgDrawableIndex[iter]==nIapId){
            			 imgd = MyMidlet.m_Gamecan.createImage(Const.R_ImgDrawableId[iter], Const.R_ImgWH[iter][0], Const.R_ImgWH[iter][1]);
            			 break;
            		 }
            	 }
            	 image = imgd; 
            	 if (imgd!=null)
            		 ImagePointer.imageDatabase.add(nIapId, imgd);
            } catch(Exception ex) {} 
            
            if(image==null)
            {
            try{
            	byte[] pngbs = RMS.LoadRms(nIapId + ".png", 1);
            	if (pngbs != null)
            		 image = Image.createImage(pngbs, 0, pngbs.length);
            }catch(Exception ex){}
            }
            
        	// An image read from RMS here is returned without being cached.
        	return image;
        }else{
            try {
                
                //获取文件头信息
                byte[] header = new byte[22];
                // The 22-byte header holds width and height (unsigned shorts at 0 and 2), the bit
                // depth at 4, the transparent palette index at 5 (-1 for none), stored CRCs for
                // PLTE, tRNS and IHDR at 6, 10 and 14, the palette byte length at 18, and the
                // palette-plus-pixel byte length at 20.
                InputStream in;
                byte[] pngData;
                
                // Record byte 4 chooses the pack file number and bytes 5-6 give the skip offset
                // inside it.
                if(!isMapTilePng){
                    in = Utils.loadScriptFile("" + (nIapId<1000?"mp":"rp") + Utils.byteConvertInt(s_pPngData[index + 4]) + ".p");
    
                    in.skip(Utils.readshort(s_pPngData, index + 5));
    
                    new DataInputStream(in).readFully(header);
                    // Reads exactly the palette and compressed pixel bytes counted at header
                    // offset 20.
                    pngData = Utils.loadScript(in,readUnsigedInt(Utils.readshort(header, 20)));
                }else{
                	// Map tile data sits in one in-memory blob: the 22 header bytes, followed by
                	// the payload at the record's offset.
                	byte byPng[] = MapEx.m_MapPng;
                    if(byPng==null) byPng = ISpriteEx.m_BoosPng;
                    int index2 = Utils.readshort(s_pPngData, index + 5);
                    System.arraycopy(byPng, index2, header, 0, 22);
                    int iKeysSize = readUnsigedInt(Utils.readshort(header, 20));
                    pngData = new byte[iKeysSize];
                    System.arraycopy(byPng,index2+22,pngData,0,iKeysSize);
                    in = null;
                }
                
                //获取png数据
                int iDataSize = getPngLenght(readUnsigedInt(Utils.readshort(header, 18)),header[5],readUnsigedInt(Utils.readshort(header, 20))-readUnsigedInt(Utils.readshort(header, 18))-4);
                // The last argument is the IDAT payload minus its trailing 4 bytes, which already
                // hold the IDAT CRC; getPngLenght adds the 12 bytes of chunk overhead back.
                byte[] pPngData = new byte[iDataSize];
                
                //创建不完整png图片
                NewCreatePngEx(readUnsigedInt(Utils.readshort(header, 0)),readUnsigedInt(Utils.readshort(header, 2))
                        ,header[4],header[5],pngData,readUnsigedInt(Utils.readshort(header, 18)),readUnsigedInt(Utils.readshort(header, 20))-readUnsigedInt(Utils.readshort(header, 18)),
                        Utils.readInt(header, 6),Utils.readInt(header, 10),Utils.readInt(header, 14),pPngData,r,g,b);
                
                // Decoding the assembled bytes is where a mismatched size or chunk layout would
                // fail.
                Image img = Image.createImage(pPngData, 0, pPngData.length);
                
                // The stream is opened only on the pack path; the map path leaves it null.
                if(!isMapTilePng){
                    in.close();
                }
                return img;
            } catch (Exception e) {
                // Any read or decode failure yields null, so callers see the same result as an
                // unknown id.
                return null;
            }     
        }
    }
    
    /**
     * With a 32-byte palette (16 entries), a transparent index and 100 data bytes: 8+25 for the
     * signature and IHDR, 48+12 for PLTE, 16+12 for tRNS, 100+12 for IDAT and 12 for IEND, giving
     * 245.
     */
    private static int getPngLenght(int palettelenght,int trnsIdx,int datalenght){
        int len = 0;
        int dataLen = palettelenght/2;
        len += (getHEADChunk().length+25);
        len += (dataLen*3+8+4);
        if(trnsIdx!=-1){
            len += (dataLen+8+4);
        }
        len += (datalenght+8+4);
        len += getIENDChunk().length;
        return len;
    }
    
    /**
     * Chunks are written in PNG order. Each creator returns the offset just past what it wrote,
     * and that offset feeds the next call.
     */
    private static void NewCreatePngEx(int width,int hight,int depth,int colorTyp,byte[] buf,int palettelenght,int datalenght,int plteIdx,int trnsIdx,int ihdrIdx,byte[] pngData,int r,int g,int b){
        byte[] header = getHEADChunk();
        System.arraycopy(header,0,pngData,0,header.length);
        int dataLen = palettelenght/2;
        // IHDR is written first, right after the signature, and its end offset becomes the PLTE
        // start.
        int offset = createPLTEChunkEx(buf,palettelenght,plteIdx,pngData,createIHDRChunkEx(width,hight,depth,ihdrIdx,pngData,0 + header.length),r,g,b);
        // colorTyp为透明色的调色板序号,-1表示没有tRNS
        if(colorTyp!=-1){
            // tRNS is written only when a transparent palette index exists; otherwise IDAT follows
            // PLTE directly.
            offset = createTRNSChunkEx(colorTyp,dataLen,trnsIdx,pngData,offset);
        }
        // IEND is placed at the offset IDAT returns, which must equal the size from getPngLenght
        // minus 12.
        offset = createIDATChunkEx(buf, datalenght, pngData, offset);
        byte[] pEND=getIENDChunk();
        System.arraycopy(pEND,0,pngData,offset,pEND.length);
    }

    /**
     * Colour type is always 3 (indexed palette), whatever depth is given. The CRC is the
     * precomputed value from the header, not one calculated here.
     */
    private static int createIHDRChunkEx(int width,int hight,int depth,int crc_index,byte[] pngData,int index){
        // 获取IHDR Chunk长度
        Utils.writeInt(pngData, index, 0xd);
        index  += 4;
        // IHDR类型
        Utils.writeInt(pngData,index, 0x49484452);
        index += 4;
        // 图像宽度
        Utils.writeInt(pngData,index,width);
        index += 4;
        // 图像高度
        Utils.writeInt(pngData,index,hight);
        index += 4;
        // 像素深度
        pngData[index] = (byte)depth;
        index += 1;
        // 颜色类型
        pngData[index] = 0x3;
        index += 1;
        // 压缩方法
        pngData[index] = 0x0;
        index += 1;
        // 滤波方法
        pngData[index] = 0x0;
        index += 1;
        // 隔行扫描方法
        pngData[index] = 0x0;
        index += 1;
        // crc
        Utils.writeInt(pngData,index,crc_index);
        index += 4;
        return index;
    }
    
    /**
     * Each 16-bit RGB565 entry becomes three bytes. For 0x7BEF, red 15 becomes 15*255/31 = 123,
     * green 31 becomes 31*255/63 = 125 and blue 15 becomes 123.
     */
    private static int createPLTEChunkEx(byte[] rbg,int rgblenght,int crc_index,byte[] pngData,int index,int R,int G,int B){
        // 获取PLTE Chunk长度
        int dataLen = rgblenght/2;
        int delTa = dataLen*3;
        Utils.writeInt(pngData,index, delTa);
        index += 4;
        // PLTE类型
        Utils.writeInt(pngData, index, 0x504c5445);
        index += 4;
        int rgb_index = 0;
        short s = 0;
        for(int i=0;i<dataLen;i++){
            s = Utils.readshort(rbg, rgb_index);
            // R, G and B are ORed into each expanded channel, so passing 0,0,0 leaves the palette
            // unchanged.
            pngData[index] = (byte)((((s>>11)*255/31))|R);
            index += 1;
            pngData[index] = (byte)((((s>>5)&0x3f)*255/63)|G);
            index += 1;
            pngData[index] = (byte)((((s&0x1f)*255/31))|B);
            index += 1;
            rgb_index += 2;
        }
        Utils.writeInt(pngData, index, crc_index);
        index += 4;
        return index;
    }
    
    /**
     * Reads the chunk length, computes the CRC over the 4 type bytes plus the data, and stores its
     * complement right after the data.
     */
    public static void writeCRC(byte[] pngData,int index){
        int len = Utils.readInt(pngData, index);index+=4;
        int crc = CRCChecksum(pngData,index,len+4);
        int offset = len+4;
        Utils.writeInt(pngData, index+offset, ~crc);
    }

    /**
     * The table uses the reflected polynomial 0xedb88320, the standard CRC-32 that PNG uses. The
     * returned value is not inverted; writeCRC applies the final inversion.
     */
    public static int CRCChecksum(byte b[],int offset,int len){
        int c = -1;
        // build form crc_table
        if(ImagePointer.crc_table==null)
        {
            ImagePointer.crc_table = new int[256];
            for(int i = 0;i<256;i++)
            {
                c = i;
                for(int k = 0;k<8;k++)
                {
                    if((c&1)==1)
                    {
                        c = 0xedb88320^(c>>>1);
                    }else{
                        c = c>>>1;
                    }
                }
                ImagePointer.crc_table[i] = c;
            }
        }
        // Starts at all ones, as CRC-32 requires, and processes one byte per table lookup.
        c = 0xffffffff;
        for(int i = offset;i<len+offset;i++)
        {
            c = ImagePointer.crc_table[(b[i]^c)&0xff]^(c>>>8);
        }
        return c;
    }

    /**
     * Returns 0 for -1, but NewCreatePngEx calls it only with a real index.
     */
    private static int createTRNSChunkEx(int trns_index,int trnslenght,int crc_index,byte[] pngData,int index){
        if(trns_index==-1){
            return 0;
        }
        int len = trnslenght;
        Utils.writeInt(pngData,index, len);
        index  += 4;
        // tRNS类型
        Utils.writeInt(pngData,index,  0x74524e53);
        index += 4;
        // Writes one alpha byte per palette entry: 0 for the transparent index and 0xff for every
        // other entry.
        for(int i=0;i<len;i++){
            if(i==trns_index){
                pngData[index] = 0;
            }else{
                pngData[index] = (byte)0xff;
            }
            index += 1;
        }
        Utils.writeInt(pngData, index, crc_index);
        index += 4;
        return index;
    }
    
    /**
     * The IDAT payload is taken from the end of buf, after the palette bytes.
     */
    private static int createIDATChunkEx(byte[] rbg,int rgblenght,byte[] pngData,int index){
        int detlen = rgblenght;
        // The stored length excludes the last 4 bytes because they are the IDAT CRC, copied along
        // with the payload, so no separate CRC is written.
        Utils.writeInt(pngData,index, detlen-4);
        index += 4;
        // IDAT类型
        Utils.writeInt(pngData, index, 0x49444154);
        index += 4;
        System.arraycopy(rbg,rbg.length-rgblenght,pngData,index,rgblenght);
        index += rgblenght;
        return index;
    }
    
    /**
     * Undoes the sign extension of a stored short: -1 becomes 65535 and -32768 becomes 32768.
     */
    private static int readUnsigedInt(int i){
        if(i<0){
            return 0x10000+i;
        }
        return i;
    }
    /**
     * The five listed ids are never evicted, so they stay cached across every free call.
     */
    public static void freeImage(int imageID){
    	if(imageID != 2080000 && imageID != 2200000
    			&& imageID != 2210000
				&& imageID != 2220000
				&& imageID != 2230000){
    		ImagePointer.imageDatabase.del(imageID);
    	}
    }
    
    /**
     * Only ids of 310000 or more are evicted, but the whole list is cleared, so lower ids stay
     * cached without being tracked any longer.
     */
    public static void freeWndImage(){
        if(ImagePointer.wndImg==null) return;
        for(int i=0;i<ImagePointer.wndImg.size();i++){
            int imgID = Integer.parseInt((String)ImagePointer.wndImg.elementAt(i));
            if (imgID >= 310000)
            freeImage(imgID);
        }
        ImagePointer.wndImg.removeAllElements();
    }
    
    /**
     * Id 0 means no image. Any other id goes through the cache-only lookup and may return null
     * while the image is still queued.
     */
    public static Image getImageISpriteEx(int imgindex)
    {
        if (imgindex == 0) {
            return null;
        }
        return getImgSynchronization(imgindex);
    }
    /**
     * Id -2 means use the given image as is, id 0 means none, and any other id reuses img when
     * non-null, otherwise loads through getImage.
     */
    public static Image getImageStoreEx(int id, Image img)
    {
    	if (id == -2) {
    		return img;
    	} else {
    		if (id == 0) {
    			return null;
    		} else {
    			return (img != null) ? img : ImagePointer.getImage(id);
    		}
    	}
    }
    /**
     * Variants are made only when the base image can be loaded. Each id gets one ImageRgb
     * container, created on first use and kept in imageDatabaseRGB.
     */
    public static Image getImageRgb(int imgID,MyRgb rgb){
        if(ImagePointer.getImage(imgID)!=null){
            ImageRgb object = (ImageRgb)ImagePointer.imageDatabaseRGB.get(imgID);
            if(object==null){
                object = new ImageRgb(imgID);
                ImagePointer.imageDatabaseRGB.add(imgID, object);
            }
            return object.getImageRgb(imgID,rgb);
        }
        return null;
    }   
    /**
     * Calls throughGet once per stored container and sums the variants each one holds.
     */
    public static int getImageRgbCount(){
        int count = ImagePointer.imageDatabaseRGB.getCount();
        int reslut = 0;
        for(int i=0;i<count;i++){
            ImageRgb object = (ImageRgb)ImagePointer.imageDatabaseRGB.throughGet();
            reslut += object.imageDatabaseRGB.getCount();
        }
        return reslut;
    }
    /**
     * Removes only the variant stored under the given rgb key; an id with no container is ignored.
     */
    public static void delRgb(int imgID,String rgb){
        ImageRgb object = (ImageRgb)ImagePointer.imageDatabaseRGB.get(imgID);
        if(object!=null&&(Image)object.imageDatabaseRGB.get(rgb)!=null){
            object.imageDatabaseRGB.del(rgb);
        }
    }
    /**
     * Drops every colour variant container, then asks for garbage collection.
     */
    public static void delAllRgb(){
        ImagePointer.imageDatabaseRGB.clear();
        System.gc();
    }
    /**
     * Cached images return at once. Otherwise the image is built, the cover id is scaled to the
     * canvas, and the result is cached and recorded in wndImg.
     */
    public static Image getImage(int iApiId) {
    	Image img = (Image) ImagePointer.imageDatabase.get(iApiId);
        if (img != null) {
        	return img;
        }
        
        try {
        // Eight-digit ids starting with 9 load the id without that digit and turn it grey:
        // 92080000 loads 2080000, and the grey result is cached under 92080000.
        if (iApiId / 10000000 == 9) { // 最高一位为9时，单独处理转灰度图
        	img = getGrayImage(NewCreatePng(iApiId%10000000,false,false,0,0,0));
        }else{
        img = ImagePointer.NewCreatePng(iApiId,false,false,0,0,0);
        }
        
        } catch (Exception e) {
    	}
        
        if (img == null) {
        	return null;
        }
        // If scaling fails, the unscaled cover image is kept.
        if(iApiId==5010000){
            Image zoomImage = null;
            try{
                zoomImage = Utils.ZoomImage(img, MyGameCanvas.cw, MyGameCanvas.ch);
            }catch(Exception ex){}
            if(zoomImage!=null){
                img = zoomImage;
            }
        }
        // Every image loaded here is cached, whether or not freeWndImage will later evict it.
        ImagePointer.imageDatabase.add(iApiId, img);
        if(wndImg==null){
            ImagePointer.wndImg = new Vector();  
        }
        // The contains check keeps each id listed once, even if it is reloaded after being freed.
        if (!wndImg.contains(Integer.toString(iApiId))) {
        	ImagePointer.wndImg.addElement(Integer.toString(iApiId));
        }
        
    	return img;
    }
    
    /**
     * Each pixel becomes the mean of its three channels with its alpha kept: 0xFF306090 averages
     * 48, 96 and 144 to 96 and becomes 0xFF606060.
     */
    private static Image getGrayImage(Image img) {
    	int h;
    	int w;
    	int p[];
    	int gray;
    	
    	if (img == null) {
    		return null;
    	}
    	w = img.getWidth();
    	h = img.getHeight();
    	p = new int[w * h];
    	img.getRGB(p, 0, w, 0, 0, w, h);
    	for (int i = 0; i < p.length; i++) {
    		gray = (((p[i] & 0xff0000)>> 16) + ((p[i] & 0xff00) >> 8) + (p[i] & 0xff)) / 3;
    		// 保留原透明度
    		p[i] = gray | (p[i] & 0xff000000); 
    		// gray already fills the low byte; these two ORs copy it into the red and green bytes.
    		p[i] = p[i] | (gray << 16);;
    		p[i] = p[i] | (gray << 8);;
    	}
    	return Image.createRGBImage(p, w, h, true);
    }
    
    /** 
     * 清图
     * 
     */
    public static void clearObjImg(){
        freeWndImage();

        // Frees the fixed id ranges 700000-799900 in steps of 100 and 7000-7999, and for the first
        // 80 steps 1000000-1790000, 8000000-8790000 and 2010000-2800000 in steps of 10000.
        // Protected ids keep their image but still lose their sprite cache entries.
        for(int i=0;i<1000;i++) {
           	int id = 700000+i*100;
           	if(i<80) {
	           	int id7 = 1000000+i*10000;
	            freeRemove(id7); 
	            int id8 = 8000000+i*10000;
	            freeRemove(id8);
           		int id201 = 2010000+i*10000;
            	freeRemove(id201);
           	}

           	int i70 = 7000+i;
            freeImage(i70);
            freeRemove(id);
        }
        
        // Clears pending sprite data after the image ranges are released.
        ISpriteEx.s_SendData.clear();
    }
    
    /**
     * The sprite caches are keyed by the decimal string of the id, matching wndImg.
     */
    public static void freeRemove(int id){
    	freeImage(id);
        ISpriteEx.s_ActionIndexCache.remove(Integer.toString(id));
        ISpriteEx.s_spriteCache.remove(Integer.toString(id));
        ISpriteEx.s_ActionSubscript.remove(Integer.toString(id));
    }
    
    /**
     * Returns early without map reference data. Otherwise it shows the loading window,
     * decompresses the table, loads every referenced tile image with progress updates, then
     * releases the map blobs. Exceptions are swallowed, so a failure leaves tiles partly loaded.
     */
    public static void initCurMapRefDataEx()
    {
        try{
            if(MapEx.m_MapRef==null) return;
            
                // The server, role and new-role windows are closed before the loading window
                // opens, so the progress display is the one shown.
                MyGameCanvas.setConnectNowTime(false,false);
                CtrlManager.closeCtrl(CtrlManager.CTRL_SEVERLIST_WND);
                CtrlManager.closeCtrl(CtrlManager.CTRL_SELROLE_WND);
                CtrlManager.closeCtrl(CtrlManager.CTRL_NEWROLE_WND);
                CtrlManager.openCtrl(CtrlManager.CTRL_LOGIN_TEMPO_WND);
            ZipMe pZipMap = null;
            if(MapEx.m_MapRef!=null){
                byte[] pTemp = MapEx.m_MapRef;
                pZipMap = new ZipMe(pTemp);
                // The layout is: a short tile count, a short tile image count, one short record
                // position per tile, then the records. Each record has a short index with flags, a
                // byte x offset, a byte y offset, a byte entry count and then the entries.
                s_pMapTileData = pZipMap.get();
                int dwMapTileNum = Utils.readshort(s_pMapTileData, 0);
                // With 10 tiles the position table takes 20 bytes, so tile records start at byte
                // 4+20 plus their position.
                s_nOffset = dwMapTileNum<<1;
                int dwMapTileImageNum = Utils.readshort(s_pMapTileData, 2);
                
                ImagePointer.s_pMapTileImage = new Image[dwMapTileImageNum];
                int tileImageNum = s_pMapTileImage.length;
                if(MapEx.m_MapImages!=null){
                    int nMaxImg =  GameScreen.m_Mdiscretion;
                    // Images from index 685 upward come from the map tile blob and are stored at
                    // their own index.
                    for(int j=685;j<dwMapTileImageNum;j++){
                        int imgId = j;
                        
                        Image img = NewCreatePng(imgId, true,true,0,0,0);
                        
                        s_pMapTileImage[j] = img;
                    }
                }
                
                if(MapEx.m_MapRef!=null){
                    // Animated tiles list other tile indexes rather than images, so only
                    // non-animated records load images here.
                    for (int i = 0; i < dwMapTileNum; i++) {
                        int pos = getPosbyTileIndex(i);
                        int index = getTileDataIndex(i);
                        // Byte 4 of a record is the entry count. Entries start at byte 5 and are 7
                        // bytes for ground pieces and 3 bytes for objects.
                        int num = s_pMapTileData[s_BEGIN_REFMAPTILEDATA+pos+ s_nOffset + 4];
                        int start = s_BEGIN_REFMAPTILEDATA+pos+ s_nOffset + 5;

                        if ((index & MapTile.MAPTILE_ANIMATION_FLAG) == 0) {
                            // 地表图片
                            int len = 7; // 地表信息中保存的物件的单元信息长度
                            if ((index & MapTile.MAPTILE_ISOBJ_FLAG) != 0) {
                                // 如果是物件信息,则长度为3
                                len = 3;
                            }
                            // 加载地表图片
                            for (int j = 0; j < num;j++, start += len) {
                                int imageIndex = Utils.readshort(s_pMapTileData, start);
                                // Out-of-range image numbers are skipped, and images already
                                // loaded are not decoded again.
                                if (imageIndex < 0 || imageIndex>=(tileImageNum)) {
                                    continue;
                                }
                                if(s_pMapTileImage[imageIndex] == null){
                                    Image img = NewCreatePng(imageIndex, false,true,0,0,0);
                                    s_pMapTileImage[imageIndex] = img;
                                }
                            }
                        }
                        // With 200 tiles, tile 50 reports 25%. A render happens only when the
                        // percentage changes, and 100% is drawn once after the loop.
                        int per = i*100/dwMapTileNum;
                        if(per<100 && MyGameCanvas.loadPercent != per){
                            MyGameCanvas.getInstance().renderPercent(i==0?0:per);
                        }                        
                    }
                    MyGameCanvas.getInstance().renderPercent(100);// 加载完后显示100%
                    
                    // Releasing these blobs makes later map tile lookups fall back to ISpriteEx's
                    // data.
                    MapEx.m_MapRef = null;
                    MapEx.m_MapPng = null;
                    MapEx.m_MapImages = null;
                }
            }
        }catch(Exception ex){
        }
    }
    
    /**
     * Reads the tile's record position from the table. Any exception, for example before map data
     * is loaded, gives 0.
     */
    private static short getPosbyTileIndex(int iTileIndex) {
        try{
            return Utils.readshort(s_pMapTileData, s_BEGIN_REFMAPTILEDATA+ (iTileIndex << 1));
        }catch(Exception ex){
            return 0;
        }
    }
    
    /**
     * The first short of the tile's record holds the tile index together with the animation and
     * object flags.
     */
    public static short getTileDataIndex(int nIndex) {
        short s_nPos = getPosbyTileIndex(nIndex);
        return Utils.readshort(s_pMapTileData, s_BEGIN_REFMAPTILEDATA+ s_nOffset + s_nPos);
    }

    // 获得地表图位置偏移
    public static byte getTileOffx(int iTileIndex) {
        short nPos = getPosbyTileIndex(iTileIndex);
        return s_pMapTileData[s_BEGIN_REFMAPTILEDATA+ s_nOffset + nPos + 2];
    }

    /**
     * The y offset is the signed byte at record byte 3; the x offset is at byte 2.
     */
    public static byte getTileOffy(int iTileIndex) {
        short nPos = getPosbyTileIndex(iTileIndex);
        return s_pMapTileData[s_BEGIN_REFMAPTILEDATA+ s_nOffset + nPos + 3];
    }

    /**
     * Exceptions are swallowed, so a tile with bad data is simply not drawn.
     */
    public static void drawMapTile(Graphics g,int nIndex,int x, int y,int trans){
        try{
            short nPos = getPosbyTileIndex(nIndex);
            int index = getTileDataIndex(nIndex);
            
            if ((index & MapTile.MAPTILE_ANIMATION_FLAG) != 0) {
                {
                    int num = (int) s_pMapTileData[s_BEGIN_REFMAPTILEDATA+ nPos + s_nOffset + 4];
                    if (num == 0) {
                        num = 1;
                    }
                    
                    // The shared MapTile counter chooses the frame: with 3 frames and a counter of
                    // 7, frame 1 is drawn. A count of 0 is treated as 1 to avoid dividing by zero.
                    int index1 = MapTile.m_ucAuto % num;
                    
                    // 画动画地表图片
                    drawTileObj(g,nIndex, x, y, index1, trans);
                }
            } else {
                // 画普通地表图片
                drawTileObj(g,nIndex, x, y, 0, trans);
            }
        }catch(Exception ex){
            
        }
    }
    
    /**
     * Object entries are 3 bytes (image, transform) and ground entries 7 bytes (image, x offset, y
     * offset, transform). Animated records hold tile indexes as shorts; the frame's tile is drawn
     * recursively with the same transform.
     */
    private static void drawTileObj(Graphics g,int nIndex, int x, int y,int auto, int trans)
    {
        short nPos = getPosbyTileIndex(nIndex);
        int index = getTileDataIndex(nIndex);
        int num = (int) s_pMapTileData[s_BEGIN_REFMAPTILEDATA+ s_nOffset + nPos + 4];
        int start = s_BEGIN_REFMAPTILEDATA+ s_nOffset + nPos+ 5;
        int len = 7;
        
        if ((index & MapTile.MAPTILE_ANIMATION_FLAG) == 0) {
            // 不是动画
            if ((index & MapTile.MAPTILE_ISOBJ_FLAG) != 0) {
                // 物件，则加载物件图片
                len = 3;
                for (int i = 0; i < num; i++) {
                    try {
                        int imageIndex = Utils.readshort(s_pMapTileData, start);
                        // XOR combines the caller's flip with the entry's own, so flipping twice
                        // on an axis cancels out.
                        int tileTrans = trans ^ s_pMapTileData[start + 2];// 加上旋转信息
                        drawTileData(g, s_pMapTileImage[imageIndex], 0, 0, tileTrans, x, y);// 直接画
                        start += len;
                    }catch(Exception ex){}

                }
            } else {
                // 加载其它图片
                for (int i = 0; i < num;i++) {
                    
                	int imageIndex = Utils.readshort(s_pMapTileData, start);
                    int offx = Utils.readshort(s_pMapTileData,start+ 2);
                    int offy = Utils.readshort(s_pMapTileData,start+ 4);
                    int tileTrans = trans ^ s_pMapTileData[start +  6];// 加上旋转信息
                    try {
	                    Image img = s_pMapTileImage[imageIndex];
	                    // A flip mirrors the offset around the anchor: with offy 10 and a
	                    // 32-pixel-high image, a vertical flip moves the draw to y-42.
	                    if ((tileTrans & MapTile.TURN_DROOP) != 0) {
	                        offy = -offy - img.getHeight();// 修改y的偏移
	                    }
	                    if ((tileTrans & MapTile.TURN_RIVER) != 0) {
	                        offx = -offx - img.getWidth();// 修改x的偏移
	                    }
                        
	                    drawTileData(g, img, 0, 0,tileTrans, x + offx, y + offy);// 画图片
	                    start += len;
                    } catch (Exception ex) {
                    	
                    }
                }
            }
        } else {
            // 动画地表参照数据为： <参考数据序号>[, <参考数据序号>]
            if (auto < num)// 避免时间因素导致的下标越界
            {
            	// 取通用的地表图片序号
                int imageIndex = Utils.readshort(s_pMapTileData, start + (auto << 1));
                // 继续画物件图片
                drawTileObj(g,imageIndex, x, y, auto,trans);
            }
        }
    }
    
    /**
     * 画对应的图片
     *
     * @param image 要画的图片
     * @param sx 图片起始点
     * @param sy 开始的纵坐标
     * @param dir 要画的图片方向
     * @param dx 要画的目标横坐标
     * @param dy 要画的目标纵坐标
     */
    private static void drawTileData(Graphics g,
    		Image image, int sx, int sy,int dir, int dx, int dy){
        // With no transform the image is drawn directly, anchored top-left at (dx-sx, dy-sy).
        if(dir==0){
            g.drawImage(image, dx - sx, dy - sy, 20);
        }else{
            if(dir == MapTile.TURN_RIVER ){
                // 水平镜像
                dir = 2;
            }
            else if (dir == MapTile.TURN_DROOP)
            {
                // Transformed draws use the whole image from its origin, so the source offsets are
                // cleared. Combinations other than the three handled ones pass through unchanged.
                sx = 0;
                sy = 0;
                // 垂直镜像
                dir = 1;
            }else if(dir == (MapTile.TURN_RIVER|MapTile.TURN_DROOP)){
                sx = 0;
                sy = 0;
                // 旋转180度
                dir = 3;
            }else{
            	sx = 0;
                sy = 0;
            }
            try {
            	// The full image is drawn as one region with the mapped transform, and failures
            	// are swallowed.
            	int nImageWidth = image.getWidth();
                int nImageHeight = image.getHeight();
                
                ISpriteEx.drawRegion(g,
                		image, 0, 0, nImageWidth, nImageHeight, dir, dx - sx, dy - sy, 20);
            }catch(Exception ex){
                
            }
        }
    }
}
