/*
 * Parses an LRC-style lyric file into a time-sorted map of line text and a map of header ID tags,
 * then answers playback-time and line-index lookups from that map. parseLyricFile picks a decoding
 * from the byte-order mark, or falls back to a UTF-8 check and then GBK, and hands the text to
 * parseLyric. parseLyric reads bracketed time tags; when none are found it spreads the plain lines
 * evenly over the song duration. Lookups shift the playback time by mOffset, which starts from the
 * offset ID tag and is adjusted by setOffset. The maps exist only after parseLyricFile has found a
 * non-empty file, and every lookup checks mHasLyric before touching them.
 */
package com.huawei.softclient.common.audioplayer.lyric;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.audioplayer.utils.CommonUtils;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;
import com.huawei.softclient.common.audioplayer.utils.UTF8Charset;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class Lyric {
	/**
	 * True only after parseLyricFile found an existing non-empty file; the maps below are created
	 * at that same point.
	 */
	private boolean mHasLyric = false;
	/**
	 * Used only by the untimed fallback in parseLyric, which divides it by the line count to space
	 * the lines.
	 */
	private int mDuration = 0;
	/**
	 * Start time in milliseconds mapped to the text shown from that time; TreeMap iteration runs
	 * in ascending time, which every lookup relies on.
	 */
	private SortedMap<Integer,String> mTimeTags;
	private SortedMap<String,String> mIDTags ;
	/**
	 * Added to the playback time in the lookups, so a positive value makes lines appear earlier.
	 */
	private long mOffset = 0 ;
	
	/**
	 * These values match what segmentProcess returns for ID tags and non-tags; parseLyric compares
	 * against the literals.
	 */
	private static final int LYRIC_ID_TAG =-1;
	  private static final int LYRIC_NOT_TAG = -2;	  
	private static final String COLON = ":";
	 
	/**
	 * Filled only by the untimed fallback, and only with non-blank lines.
	 */
	private ArrayList<String> mLines ;
	private boolean hasTimeTag = false;
	/**
	 * Set once the untimed fallback has run; parseLyricFile clears it.
	 */
	private boolean readFinish = false;
	private String lyricFile = "";
	
	public Lyric() {
	}

	public Lyric(String lyricPath, int musicDuration) {
		
		mDuration = musicDuration;
		parseLyricFile(lyricPath);
	}
	
	/**
	 * Any bracket content containing a colon counts as a tag, including ID tags such as ar:Name.
	 */
	private static boolean isTag(String strTag)
	  {
	    if ((strTag != null) && (strTag.indexOf(":") != -1)) {
	      return true;
	    }
	    return false;
	  }

	  /**
	   * Decodes from offset to the end of the array, so offset 3 skips a UTF-8 byte-order mark.
	   */
	  public final String bytesToUTF8(byte[] b, int offset)
	  {
	    Charset cs = Charset.forName("UTF-8");
	    CharBuffer cb = cs.decode(ByteBuffer.wrap(b, offset, b.length - offset));
	    int len = cb.length();
	    char[] c = cb.array();
	    return new String(c, 0, len);
	  }

	/**
	 * 返回所有时间标签对应歌词的拼接结果
	 * 
	 * @return 拼接后的歌词，没有歌词时为null
	 */
	public String getAllTimeTagsValue(){
		// Concatenates the texts in ascending time order with carriage returns removed and no
		// separator added; null when there is no lyric or no time tags.
		String info = null ;
		if (mHasLyric) {
			if (!mTimeTags.isEmpty()) {
				StringBuilder allLineValues = new StringBuilder();
				Iterator<Entry<Integer, String>> it = mTimeTags.entrySet()
						.iterator();
				Entry<Integer, String> entry;
				while (it.hasNext()) {
					entry = it.next();
					String lineValue = entry.getValue();
					lineValue = lineValue.replaceAll("\r", "");
					allLineValues.append(lineValue);
				}
				 info = allLineValues.toString();
			}
		}
		return info;
	}
	
	/**
	 * 根据lineNumber查找当前时间段歌词
	 * 
	 * @param offset 从1开始的歌词行号
	 */
	public SortedMap<Integer, String> getLRCByIndex(int offset) {
		// Counts entries from 1 until the count reaches offset. An offset above the size gives
		// null; an offset of 0 or below matches nothing, so mI stays 0 and the first entry is
		// returned. Example: times {0, 5000, 9000} and offset 2 give {5000: text}.
		SortedMap<Integer, String> mHash = new TreeMap<Integer, String>();
		String mStr = "";
		int mI = 0;
		int count = 0;
		if (mHasLyric) {
			if (!mTimeTags.isEmpty()) {
				if (offset > mTimeTags.size()) {
					return null;
				}
				Set set = mTimeTags.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, String> entry = (Map.Entry) it.next();
					count++;
					if (count == offset) {
						mI = entry.getKey();
						mStr = entry.getValue();
						break;
					}
				}
				// A matched entry whose time is 0 also takes this branch, which returns the first
				// entry instead.
				if (mI != 0) {
					mHash.put(mI, mStr);
					return mHash;
				} else {
					int key = mTimeTags.firstKey();
					mHash.put(key, mTimeTags.get(key));
					return mHash;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Counts the entries whose time is at or below offset + mOffset, giving the 1-based number
	 * getLRCByIndex expects; 0 means before the first line, -1 means no lyric. Example: times {0,
	 * 5000, 9000}, offset 6000 and mOffset 0 give 2.
	 */
	public int getLRCIndex(long offset) {
		int count = 0;
		if (mHasLyric) {
			if (!mTimeTags.isEmpty()) {
				Set set = mTimeTags.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, String> entry = (Map.Entry) it.next();
					int key=entry.getKey();
					if (key > offset + mOffset) {
						break;
					}
					count++;
				}
				return count;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * 根据时间查找当前时间段歌词
	 * 
	 * @param offset 播放时间（毫秒）
	 */
	public SortedMap<Integer, String> getLRCInTime(long offset) {
		// Keeps the last entry whose time is at or below offset + mOffset. Example: times {0,
		// 5000, 9000} and offset 6000 give {5000: text}. Before the first time, or when the match
		// is at time 0, the first entry is returned.
		SortedMap<Integer, String> mHash = new TreeMap<Integer, String>();
		String mStr = "";
		int mI = 0;
		if (mHasLyric) {
			if (!mTimeTags.isEmpty()) {
				Set set = mTimeTags.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, String> entry = (Map.Entry) it.next();
					int key=entry.getKey();
					if (key > offset + mOffset) {
						break;
					}
					mI=key;
					mStr = entry.getValue();
				}
				if (mI != 0) {
					mHash.put(mI, mStr);
					return mHash;
				} else {
					int key = mTimeTags.firstKey();
					mHash.put(key, mTimeTags.get(key));
					return mHash;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the first time greater than offset; past the last line it returns the last time, and
	 * -1 without lyric. mOffset is not applied here. Example: times {0, 5000, 9000} give 9000 for
	 * offset 5000 and also for 9500.
	 */
	public int getNextLyricTime(int offset){
		int nextime = -1 ;
		if (mHasLyric) {
			if (!mTimeTags.isEmpty()) {
				Set set = mTimeTags.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, String> entry = (Map.Entry) it.next();
					nextime = entry.getKey();
					if(nextime>offset){
						break;
					}
				}
			}
		}
		return nextime ;
	}
	
	/**
	 * @return the mOffset
	 */
	public synchronized long getOffset() {
		return mOffset;
	}
	
	/**
	 * @return the mHasLyric
	 */
	public boolean hasLyric() {
		return mHasLyric;
	}

	/**
	 * Reset the offset to the value of the lyric's offset tag.
	 */
	public synchronized void resetOffset(){
		// Discards every setOffset adjustment and returns to the file's offset tag value.
		mOffset = getLyricOffset();
	}

	/**
	 * The offset is positive which means that the lyric change ealier.
	 * 
	 * @param offset
	 */
	public synchronized void setOffset(int offset) {
		// Adjustments accumulate: two calls of setOffset(500) from 0 give 1000. They are ignored
		// when there is no lyric.
		if (mHasLyric) {
			mOffset = mOffset + offset;
		}
	}

	/**
	 * Decode UTF-16 bytes (after the 2-byte BOM) into a string.
	 * @param ba
	 * @param swap true to read each byte pair low byte first (little endian). 
	 * @return
	 */
	private String byteArrayToString(byte[] ba,boolean swap) {
        if (ba == null)
            return null;
        // The first two bytes are the byte-order mark, so the result holds (length / 2 - 1) chars.
        // An odd trailing byte is ignored.
        char[] c = new char[ba.length / 2 - 1];
        if (swap) {
	        for (int i = 2; i + 1 < ba.length; i += 2) {
	        	// With swap the second byte of each pair is the high byte.
	        	int tmp = ((ba[i + 1] & 0xFF) << 8) | (ba[i] & 0xFF) ;
	        	c[i / 2 - 1] = (char) (tmp & 0xFFFF);
	        }
        } else {
	        for (int i = 2; i + 1 < ba.length; i += 2) {
	        	int tmp = ((ba[i] & 0xFF) << 8) | (ba[i + 1] & 0xFF) ;
	        	c[i / 2 - 1] = (char) (tmp & 0xFFFF);
	        }
        }
        return new String(c);
    }
	
	/**
	 * Get the offset value in milliseconds. 
	 * 
	 * @return value. Positive means lyric changed earlier. Nagative value means lyric changed later. 
	 */
	private int getLyricOffset() {
		int offset = 0 ;
		if(!mHasLyric){
			return offset ;
		}
		// mIDTags is non-null here because mHasLyric is only true after parseLyricFile created it.
		if(!mIDTags.isEmpty()){
			String offsetValue = mIDTags.get("offset");
			if(offsetValue!=null&&(!"".equals(offsetValue))){
				// A non-numeric offset tag leaves the offset at 0.
				try {
					offset = Integer.parseInt(offsetValue);
				} catch (NumberFormatException e) {
					offset = 0;
				}
			}
		}	   
		return offset ;
	}
	
	/**
	 * Runs a tagged pass first and an untimed fallback only when that pass finds no time tag.
	 */
	private void parseLyric(String mLrc){
		if (mLrc == null || mLrc.length() == 0){
			mLrc = "";
		}
		String temp = mLrc ;
		List<Integer> linetimes = new ArrayList<Integer>();
		try {
			  // Consecutive time tags collect in linetimes until text follows, then all of them
			  // map to that text. Example: "[00:01.00][00:05.00]Hello\n[00:09.00]Bye" gives {1000:
			  // "Hello\n", 5000: "Hello\n", 9000: "Bye"}.
			  while (mLrc != null) {
		          int bPos = mLrc.indexOf("[");
		          int ePos = mLrc.indexOf("]");
		          String mStrTag = null;
		          if (bPos != -1) {
		            if ((ePos > mLrc.length()) || (bPos + 1 > mLrc.length())) {
		              break;
		            }
		            // A missing "]", or one that comes before the "[", ends the tagged pass.
		            if (bPos + 1 > ePos) {
		            	break;
		            }
		            mStrTag = mLrc.substring(bPos + 1, ePos);
		            int lyricType = segmentProcess(mStrTag);
		            if ((lyricType != -2) && (lyricType != -1)) {
		              hasTimeTag = true;
		              linetimes.add(lyricType);
		            }
		          }
		          if (ePos <= -1) {
		            break;
		          }
		          mLrc = mLrc.substring(ePos + 1, mLrc.length());
		          ePos = mLrc.indexOf("[");
		          if (ePos > -1) {
		            // the text runs up to the next bracket that holds a tag
		            while (ePos > -1) {
		              // Brackets without a colon stay part of the text, and the search resumes
		              // after them; an unmatched "[" makes the rest of the string the text.
		              int endPos = mLrc.indexOf("]", ePos);
		              if (endPos <= -1)
		              {
		            	  mStrTag = mLrc;
		            	  break;
		              }
		              String strTag = mLrc.substring(ePos + 1, endPos);
		              if (isTag(strTag)) {
		            	  mStrTag = mLrc.substring(0, ePos);
		            	  break;
		              }
		              ePos = mLrc.indexOf("[", endPos);
		            }
		            if (ePos == -1) {
		            	mStrTag = mLrc;
		            }
		          } else {
		            mStrTag = mLrc;
		          }
		          // Empty text (two tags side by side) keeps the pending times so they share the
		          // next text; text after an ID tag is stored with no times and so dropped.
		          if (!mStrTag.equals("")) {
		            int linesize = linetimes.size();
		            for (int i = 0; i < linesize; i++) {
		              mTimeTags.put(linetimes.get(i), mStrTag);
		            }
		            linetimes.clear();
		          }
		        }
		        // parseLyricFile clears readFinish before each parse, so the fallback runs once
		        // per file.
		        if ((hasTimeTag) || (readFinish)){
		          return;
		        }
		    	List<String> lines = new ArrayList<String>();
		          Logger.d("Lyric", "lyric temp : " + temp.toString() + " length : " + temp.length());
		          // Splits on "\n", keeping the newline on each piece; a trailing piece is added
		          // only when it is non-empty.
		          while (temp != null) {
		            int nextLine = temp.indexOf("\n");
		            if (nextLine > -1)
		            {
		              String oneLine = temp.substring(0, nextLine);
		              lines.add(oneLine + "\n");
		              Logger.d("Lyric", "lyric line : " + oneLine + " length : ");
		              temp = temp.substring(nextLine + 1, temp.length());
		            }
		            else
		            {
		              if (temp.length() > 0) {
		                lines.add(temp + "\n");
		              }
		              temp = null;
		            }

		          }
		          int i;
		          for (i = 0; i < lines.size(); i++) {
		        	  String line=lines.get(i);
			          int bPos = line.indexOf("[");
			          int ePos = line.indexOf("]");
			          if (bPos > -1) {
			              String segment = line.substring(bPos + 1, ePos);
				          if (segment != null) {
					        int position = segment.indexOf(":");
					        if (position != -1) {
					          String tag = segment.substring(0, position);
					          if ((tag.equals("ar")) || (tag.equals("ti")) || (tag.equals("al")) || (tag.equals("by")) || (tag.equals("offset")) || (tag.equals("la"))) {
					            // Removes ID-tag lines; i-- rechecks the index that the next line
					            // shifts into.
					            lines.remove(i);
					            i--;
					          }
					        }
					      }
				          
				          
			          }
		          }
		          
		          // without time tags the lines are spread evenly over the song duration
		          int time = 0;
		          int offset = 0;
		          if(!lines.isEmpty()){
		        	  // Integer division: 180000 ms over 3 lines gives times 0, 60000 and 120000.
		        	  // With a duration of 0 every line lands on time 0, so only the last one
		        	  // stays in mTimeTags.
		        	  offset = mDuration / lines.size();
		          }
		          for (i = 0; i < lines.size(); i++) {
		        	   String lyricLine = lines.get(i);
		        	   mTimeTags.put(time, lyricLine);
		        	   // Blank lines still take a time slot but are left out of mLines.
		        	   if (!lyricLine.equals("\n")&&!StringUtil.isNullOrEmpty(lyricLine)) {
		        	      mLines.add(lyricLine);
		        	   }
		        	   Logger.d("Lyric", "line : " + lines.get(i) + " size : " + lines.size());
		        	   time = time + offset;
		           }
		          Logger.d("Lyric", " >>>>>>>>>>>>>>>>>>>>> ");
		          this.readFinish = true;
		} catch (Exception ex) {
			Logger.d("Lyric", "exception : " + ex.toString());
		}
	}

	/**
	 * Parse lyric data of given file. 
	 * 
	 * @param songPath The path of the lyric file
	 * 
	 * @see UTF8Charset#getCharset(int)
	 * @see #bytesToUTF8(byte[], int)
	 * @see #parseLyric(String)
	 * @see #getLyricOffset()
	 */
	public void parseLyricFile(String songPath) {
		// The path is recorded even when the file turns out to be missing.
		lyricFile = songPath;
		readFinish = false;
		hasTimeTag = false;
		if (songPath == null) {
			mHasLyric = false;
			return;
		}
		File file = new File(songPath);
		// On this early return the maps from an earlier parse are kept, but mHasLyric false makes
		// the lookups ignore them.
		if(!file.exists() || file.length() == 0L ) {
			mHasLyric = false;
			return;
		} 
		mHasLyric = true;
		mIDTags = new TreeMap<String, String>();
		mTimeTags = new TreeMap<Integer, String>();
		mLines = new ArrayList<String>();
		
		BufferedInputStream bis = null;
		int fileLen = (int) file.length();
		byte[] mLrcBuf = new byte[fileLen];
		try {			
			bis = new BufferedInputStream(new FileInputStream(file));
			bis.read(mLrcBuf, 0, fileLen);
		} catch (IOException e) {
			LogUtils.error("Lyric parseLyricFile", e);
		} finally {
			if (null != bis) {
				try {
					bis.close();
				} catch (IOException e) {
					LogUtils.error("Lyric parseLyricFile", e);
				}
			}
		}

		try {
			String lyricStr;
			// Checks, in order, for a UTF-8 mark (skipped), a big-endian UTF-16 mark and a
			// little-endian UTF-16 mark; otherwise a null result from the UTF8Charset check means
			// the bytes are read as GBK.
			if (mLrcBuf.length > 3 && (mLrcBuf[0] == (byte)0xEF && mLrcBuf[1] == (byte)0xBB && mLrcBuf[2] == (byte)0xBF)) {
				// with BOM
				lyricStr = bytesToUTF8(mLrcBuf,3);
			}  else if (mLrcBuf.length > 2 &&  (mLrcBuf[0] == (byte)0xFE && mLrcBuf[1] == (byte)0xFF)) {
				lyricStr = byteArrayToString(mLrcBuf,false);
			}  else if (mLrcBuf.length > 2 &&  (mLrcBuf[0] == (byte)0xFF && mLrcBuf[1] == (byte)0xFE)) {
				lyricStr = byteArrayToString(mLrcBuf,true);
			} else {
				UTF8Charset utf8Charset = new UTF8Charset(mLrcBuf);
				if (utf8Charset.getCharset(0) == null) {
					lyricStr = new String(mLrcBuf, "GBK");
				} else {
					lyricStr = bytesToUTF8(mLrcBuf,0);
				}
			}

			parseLyric(lyricStr);
		} catch (UnsupportedEncodingException e) {
			LogUtils.error("Lyric parseLyricFile", e);
		}
		// Starts the offset from the file's offset tag, dropping earlier setOffset adjustments.
		mOffset = getLyricOffset();
	}

	  /**
	   * Reads the digits as a fraction of a second, casting to int after each digit: "5" gives
	   * 500, "25" gives 250, "1234" gives 123. A non-numeric string gives 0.
	   */
	  private int parseMillisecond(String strMS)
	  {
	    if (!CommonUtils.isNumericString(strMS))
	    {
	      return 0;
	    }
	    int msRtn = 0;
	    for (int i = 0; i < strMS.length(); ++i)
	    {
	      String n = strMS.substring(i, i + 1);
	      double x = 100.0D / Math.pow(10.0D, i);
	      msRtn = (int)(msRtn + Integer.parseInt(n, 10) * x);
	    }
	    return msRtn;
	  }

	  /**
	   * Returns milliseconds for "mm:ss" or "mm:ss.ff", -1 for a stored ID tag or a non-numeric
	   * minutes part, and -2 for null or colon-less content. Example: "01:02.50" gives 60000 +
	   * 2000 + 500 = 62500. A non-numeric seconds part throws NumberFormatException into
	   * parseLyric's catch.
	   */
	  private int segmentProcess(String segment)
	  {
	    if (segment != null)
	    {
	      int position = segment.indexOf(":");
	      if (position != -1)
	      {
	        String tag = segment.substring(0, position);
	        String value = segment.substring(position + 1, segment.length());
	        if ((tag.equals("ar")) || (tag.equals("ti")) || (tag.equals("al")) || (tag.equals("by")) || (tag.equals("offset")) || (tag.equals("la")))
	        {
	          mIDTags.put(tag, value);
	          return -1;
	        }
	        if (!CommonUtils.isNumericString(tag))
	        {
	          return -1;
	        }
	        int time = Integer.parseInt(tag) * 60 * 1000;
	        int j = value.indexOf(".");
	        if (j > -1)
	        {
	          time += Integer.parseInt(value.substring(0, j)) * 1000;
	          time += parseMillisecond(value.substring(j + 1, value.length()));
	        }
	        else
	        {
	          time += Integer.parseInt(value) * 1000;
	        }
	        return time;
	      }

	    }

	    return -2;
	  }
	
	/**
	 * @return the hasTimeTag
	 */
	public boolean hasTimeTag() {
		return hasTimeTag;
	}
	
	public String getLyricFile() {
		return lyricFile;
	}
	
	/**
	 * Returns the list itself, not a copy. It is null until a non-empty file has been parsed, and
	 * it stays empty when the lyric has time tags.
	 */
	public ArrayList<String> getLines() {
	    return mLines;
	}
 
}
