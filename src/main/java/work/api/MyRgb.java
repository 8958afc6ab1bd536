package work.api;

//游戏图片的rgb值变换
public class MyRgb
{
    public int m_nR;      // rgb匹配条件: 个位0时分量小于十位以上值匹配, 否则大于等于时匹配
    public int m_nG;
    public int m_nB;
    /**
     * Each value here is also encoded as amount*10 + mode, which getRgbVal decodes.
     */
    public int m_nRv;     // 要变换得到的rgb值,个位值为变换方式
    public int m_nGv;     // 0:要减去的rgb值
    public int m_nBv;     // 1:要加上的rgb值
    // 2:直接取十位以上值
    // 3:百分颜色比例 0-100即0%-100%, 大于100时逐步变化到255
    // 其他:保持原值
    public int m_nREx;    // 扩展的一组rgb匹配条件
    public int m_nGEx;
    public int m_nBEx;
    public int   m_nRvEx;  // 要变换得到的rgb值,个位值为变换方式
    public int   m_nGvEx;  // 0:要减去的rgb值
    public int   m_nBvEx;  // 1:要加上的rgb值
                          // 2:直接取十位以上值
                          // 3:百分颜色比例 0-100即0%-100%, 大于100时逐步变化到255
                          // 其他:保持原值
    public String m_imgKey = "";  // 图片索引号
    /**
     * Copies the primary set into the extended set as well, and rebuilds m_imgKey.
     */
    public void setMyRgb(int nR, int nG, int nB, int nRv, int nGv, int nBv)
    {
        m_imgKey = new MyRgb(nR, nG, nB, nRv, nGv, nBv, nR, nG, nB, nRv, nGv, nBv).m_imgKey;
        m_nR = nR;
        m_nG = nG;
        m_nB = nB;
        m_nRv = nRv;
        m_nGv = nGv;
        m_nBv = nBv;
        m_nREx = nR;
        m_nGEx = nG;
        m_nBEx = nB;
        m_nRvEx = nRv;
        m_nGvEx = nGv;
        m_nBvEx = nBv;
    }
	public MyRgb(int nR, int nG, int nB, int nRv, int nGv, int nBv,int nREx, int nGEx, int nBEx,
           int nRvEx, int nGvEx, int nBvEx)
	{
		m_nR = nR;
		m_nG = nG;
		m_nB = nB;
		m_nRv = nRv;
		m_nGv = nGv;
		m_nBv = nBv;
		m_nREx = nREx;
		m_nGEx = nGEx;
		m_nBEx = nBEx;
		m_nRvEx = nRvEx;
		m_nGvEx = nGvEx;
		m_nBvEx = nBvEx;

		// When all fields sum to zero the key is "0", which tells ImageRgb to skip recolouring.
		if ( m_nR + m_nG + m_nB + m_nRv +m_nRv +m_nGv + m_nBv + m_nREx 
				 + m_nGEx + m_nBEx + m_nRvEx +m_nRvEx +m_nGvEx + m_nBvEx == 0)
			m_imgKey = "0";
		else{
			// The key is the decimal concatenation of all twelve fields, separated by commas
			// between them.
			m_imgKey += m_nR;
			m_imgKey += "," + m_nG;
			m_imgKey += "," + m_nB;
			m_imgKey += "," + m_nRv;
			m_imgKey += "," + m_nGv;
			m_imgKey += "," + m_nBv;
			m_imgKey += "," + m_nREx;
			m_imgKey += "," + m_nGEx;
			m_imgKey += "," + m_nBEx;
			m_imgKey += "," + m_nRvEx;
			m_imgKey += "," + m_nGvEx;
			m_imgKey += "," + m_nBvEx;
		}
	}
}
