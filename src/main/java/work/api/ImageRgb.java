/*
 * Builds recoloured copies of images that ImagePointer returns by id, following the
 * match-and-transform rules held in a MyRgb. Each pixel is tested against the primary rule set,
 * then against the extended set if the primary did not match. A matching pixel gets new RGB values
 * from getRgbVal. Results are cached in imageDatabaseRGB under the MyRgb key, so a repeated key
 * returns the stored Image without rebuilding it.
 */
package work.api;

import javax.microedition.lcdui.Image;

public class ImageRgb
{

	public ImageRgb(int aImgId)
	{
		nImgId = aImgId;
	}

	public Image getImageRgb(int aNImgId, MyRgb aMyRgb)
	{
		return createRgbImage(aNImgId, aMyRgb);
	}

	public ObjectDatabase imageDatabaseRGB = new ObjectDatabase();

	public int		  nImgId;

	/**
	 * t picks the operation and tt is its amount; the result is clamped to 0..255. For example,
	 * t=3 with tt=50 and forigin=200 gives 100, and tt=150 gives (255-200)*50/100+200=227.
	 */
	private int getRgbValEx(int t, int tt, int forigin)
	{
		int temp = 0;
		switch (t)
		{
		case 0: // 减去十位以上值
			temp = forigin - tt;
			break;
		case 1:
			temp = forigin + tt;
			break;
		case 2:
			temp = tt;
			break;
		case 3:
			if (100 >= tt)
			{
				temp = tt * forigin / 100;
			}
			else
			{
				tt -= 100;
				temp = (255 - forigin) * tt / 100 + forigin;
			}
			break;
		default:
			temp = forigin;
		}
		if (temp > 255)
		{
			temp = 255;
		}
		else if (temp < 0)
		{
			temp = 0;
		}
		return temp;
	}

	/**
	 * Each encoded value keeps its operation in the ones digit and its amount in the higher
	 * digits. For example, 1283 means mode 3 with amount 128. The result is packed as 0xRRGGBB.
	 */
	private int getRgbVal(int rr, int rg, int rb, int r, int g, int b)
	{
		int file_r = 0, file_g = 0, file_b = 0;
		int t = r % 10; // 取r的个位值, 0:减方式, 1:加方式, 2:直接取值, 3:百分比方式
		int tt = r / 10;// 取r的十位以上值
		file_r = getRgbValEx(t, tt, rr);

		t = g % 10;
		tt = g / 10;
		file_g = getRgbValEx(t, tt, rg);

		t = b % 10;
		tt = b / 10;
		file_b = getRgbValEx(t, tt, rb);

		return (file_r << 16) | (file_g << 8) | (file_b);
	}

	private Image createRgbImage(int nid, MyRgb aMyRgb)
	{
		Image tImg = ImagePointer.getImage(nid);
		if ( null == tImg || null == aMyRgb)
			return null;

		if ("" == aMyRgb.m_imgKey || "0" == aMyRgb.m_imgKey)
			 // 无rgb变换,直接返回原图
		{
			return tImg;
		}

		Image tRgbImage = (Image) imageDatabaseRGB.get(aMyRgb.m_imgKey);
		if (null != tRgbImage)
		{
			return tRgbImage;
		}

		if (null != tImg)
		{
			int iw = tImg.getWidth();
			int ih = tImg.getHeight();
			int count = iw * ih;
			int[] tTemp = new int[count];
			tImg.getRGB(tTemp, 0, iw, 0, 0, iw, ih);
			for (int i = 0; i < count; i++)
			{
				int tRgb = (tTemp[i]);
				// Pixels that are entirely zero are left untouched.
				if (tRgb == 0)
				{
					continue;
				}

				int r,g,b;
				r = (tRgb >> 16) & 0xff;
				g = (tRgb >> 8) & 0xff;
				b = tRgb & 0xff;
				int iOrg = r << 16 | g << 8 | b;
				int iNf = iOrg;
				boolean tIsChg = false;
				int t,tt;

				// A ones digit of 0 matches when the component is below the amount; any other
				// digit matches at or above it. For example, 1000 matches r<100 and 2001 matches
				// r>=200. All three channels must match.
				if ((t = aMyRgb.m_nR % 10) == 0 && r < (tt = aMyRgb.m_nR / 10)
						|| t != 0 && r >= (tt = aMyRgb.m_nR / 10))
				{
					if ((t = aMyRgb.m_nG % 10) == 0
							&& g < (tt = aMyRgb.m_nG / 10) || t != 0
							&& g >= (tt = aMyRgb.m_nG / 10))
					{
						if ((t = aMyRgb.m_nB % 10) == 0
								&& b < (tt = aMyRgb.m_nB / 10) || t != 0
								&& b >= (tt = aMyRgb.m_nB / 10))
						{
							iNf = getRgbVal(r, g, b, aMyRgb.m_nRv, aMyRgb.m_nGv, aMyRgb.m_nBv);
							tIsChg = true;
						}
					}
				}

				// The extended set is tried only when the primary set did not change the pixel.
				if ( !tIsChg )
				{
					if ((t = aMyRgb.m_nREx % 10) == 0
							&& r < (tt = aMyRgb.m_nREx / 10) || t != 0
							&& r >= (tt = aMyRgb.m_nREx / 10))
					{
						if ((t = aMyRgb.m_nGEx % 10) == 0
								&& g < (tt = aMyRgb.m_nGEx / 10) || t != 0
								&& g >= (tt = aMyRgb.m_nGEx / 10))
						{
							if ((t = aMyRgb.m_nBEx % 10) == 0
									&& b < (tt = aMyRgb.m_nBEx / 10) || t != 0
									&& b >= (tt = aMyRgb.m_nBEx / 10))
							{
								iNf = getRgbVal(r, g, b, aMyRgb.m_nRvEx, aMyRgb.m_nGvEx, aMyRgb.m_nBvEx);
								tIsChg = true;

							}
						}
					}
				}
				// 保留alpha通道,只替换rgb分量
				tTemp[i] = tRgb - iOrg + iNf;
			}
			// The last argument is true so the alpha kept in tTemp is honoured.
			tImg = Image.createRGBImage(tTemp, iw, ih, true);
			imageDatabaseRGB.add(aMyRgb.m_imgKey, tImg);
			return tImg;
		}
		return null;
	}
}
