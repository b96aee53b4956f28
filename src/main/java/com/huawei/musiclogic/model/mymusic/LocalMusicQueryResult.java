/*
 * Takes a list of local songs and derives albums, singers and folders from it. It then sorts each
 * kind and splits it into groups keyed by the first character of a title key, for indexed display.
 * The caller sets allLocalMusicData first. extractAlbumAndSinger and extractFolders fill the
 * derived lists, which stay null until then, so the matching group method needs its extract call
 * first. Songs, albums and singers sort by a locale collator with "#"-prefixed keys last; folders
 * sort by upper-cased pinyin instead.
 */
package com.huawei.musiclogic.model.mymusic;

import android.text.TextUtils;

import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.huawei.musiclogic.tools.util.PinyinUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicQueryResult {

    private List<LocalMusicData> allLocalMusicData;

    private List<LocalAlbumData> localAlbums;

    private List<LocalSingerData> localSingers;

    private List<LocalFolderData> localFolders;

    /**
     * Collator for the default locale; it is used through Comparator<Object> to compare title keys
     * by locale rules.
     */
    private static final Comparator<Object> TITLE_CMP = Collator.getInstance();

    /**
     * Sorts the caller's list in place, so later getters return it in the sorted order.
     */
    private static void sortAlbums(List<LocalAlbumData> localAlbums) {
        Collections.sort(localAlbums, new LocalAlbumComparator());
    }

    private static void sortSingers(List<LocalSingerData> localSingers) {
        Collections.sort(localSingers, new LocalSingerComparator());
    }

    private static void sortFolders(List<LocalFolderData> localFolders) {
        Collections.sort(localFolders, new LocalFolderComparator());
    }

    /**
     * Both titles are first turned into keys by createTitleKey with their id. Any key starting
     * with "#" sorts after every key that does not; two keys on the same side of that rule fall
     * back to the collator. Example: "#1" against "Apple" returns 1, so "#1" ends up after
     * "Apple".
     */
    private static int compareTitle(String ltitle, String lid, String rtitle, String rid) {
        ltitle = LocalMusicTools.createTitleKey(ltitle, lid);
        rtitle = LocalMusicTools.createTitleKey(rtitle, rid);

        // 排序如果当前名称首字符为'#',直接排在list的尾部
        if (ltitle.startsWith("#") && !rtitle.startsWith("#")) {
            return 1;
        } else if (!ltitle.startsWith("#") && rtitle.startsWith("#")) {
            return -1;
        }

        return TITLE_CMP.compare(ltitle, rtitle);
    }

    /**
     * Collects every non-null, non-offline song under its parent directory. Example:
     * "/sdcard/Music/Pop/a.mp3" gives cache key "/sdcard/Music/Pop", folder name "Pop" and folder
     * path "/sdcard/Music".
     */
    public void extractFolders() {
        if (allLocalMusicData != null) {
            if (localFolders == null) {
                localFolders = new ArrayList<LocalFolderData>();
            }

            Map<String, LocalFolderData> folderCache = new HashMap<String, LocalFolderData>();
            for (LocalMusicData localmusic : allLocalMusicData) {
                if (localmusic != null&&localmusic.getLocalType()!=LocalMusicData.LocalType.offline) {
                    String tempPath = localmusic.getSongPath();
                    // Songs with an empty path or no "/" in it are left out of every folder.
                    if (!TextUtils.isEmpty(tempPath) && tempPath.indexOf("/") != -1) {
                        String folderCacheKey = tempPath.substring(0, tempPath.lastIndexOf("/"));
                        // Indexes computed on the cache key are valid on tempPath because the key
                        // is a prefix of it.
                        String folderName = tempPath.substring(folderCacheKey.lastIndexOf("/") + 1, folderCacheKey.length());

                        // The first song seen in a directory creates its folder, so localFolders
                        // keeps first-appearance order.
                        LocalFolderData folder = folderCache.get(folderCacheKey);
                        if (folder == null) {
                            folder = new LocalFolderData();
                            folderCache.put(folderCacheKey, folder);

                            folder.setFolderName(folderName);
                            folder.setFolderPath(folderCacheKey.substring(0, folderCacheKey.lastIndexOf("/")));

                            localFolders.add(folder);
                        }

                        List<LocalMusicData> musicOfFolder = folder.getMusics();
                        musicOfFolder.add(localmusic);
                    }
                }
            }

        }
    }

    /**
     * A single pass over the songs fills both the album list and the singer list. Each song joins
     * the album keyed by generatePk(albumId, albumName) and the singer keyed by
     * generatePk(artistId, artistName). New entries are appended in first-seen order.
     */
    public void extractAlbumAndSinger() {
        if (allLocalMusicData != null) {
            if (localAlbums == null) {
                localAlbums = new ArrayList<LocalAlbumData>();
            }

            if (localSingers == null) {
                localSingers = new ArrayList<LocalSingerData>();
            }

            Map<String, LocalAlbumData> albumCache = new HashMap<String, LocalAlbumData>();
            Map<String, LocalSingerData> singerCache = new HashMap<String, LocalSingerData>();

            for (LocalMusicData localmusic : allLocalMusicData) {
                if (localmusic != null) {
                    // 获取专辑列表
                    String albumId = localmusic.getAlbumId();
                    String albumName = localmusic.getAlbumName();
                    String albumPk = LocalAlbumData.generatePk(albumId, albumName);

                    LocalAlbumData album = albumCache.get(albumPk);
                    if (album == null) {
                        album = new LocalAlbumData();
                        albumCache.put(albumPk, album);

                        album.setAlbumId(albumId);
                        album.setAlbumName(albumName);
                        // The album's singer comes from the first song seen for that album; later
                        // songs do not change it.
                        album.setSingerName(localmusic.getArtistName());
                        album.setSingerId(localmusic.getArtistId());

                        localAlbums.add(album);
                    }

                    List<LocalMusicData> musicOfAlbum = album.getMusics();
                    musicOfAlbum.add(localmusic);

                    // 获取歌手列表
                    String singerId = localmusic.getArtistId();
                    String singerName = localmusic.getArtistName();
                    String singerPk = LocalSingerData.generatePk(singerId, singerName);

                    LocalSingerData singer = singerCache.get(singerPk);
                    if (singer == null) {
                        singer = new LocalSingerData();
                        singerCache.put(singerPk, singer);

                        singer.setSingerId(singerId);
                        singer.setSingerName(singerName);

                        localSingers.add(singer);
                    }

                    List<LocalMusicData> musicOfSinger = singer.getMusics();
                    musicOfSinger.add(localmusic);
                }
            }

        }
    }

    public List<LocalMusicData> getAllLocalMusicData() {
        return allLocalMusicData;
    }

    public List<LocalAlbumData> getLocalAlbums() {
        return localAlbums;
    }

    public List<LocalSingerData> getLocalSingers() {
        return localSingers;
    }

    public List<LocalFolderData> getLocalFolders() {
        return localFolders;
    }

    public void setAllLocalMusicData(List<LocalMusicData> allLocalMusicData) {
        this.allLocalMusicData = allLocalMusicData;
    }

    public void sortMusicDataByTitle() {
        if (allLocalMusicData == null) {
            return;
        }
        LocalMusicComparator musicComp = new LocalMusicComparator();
        Collections.sort(allLocalMusicData, musicComp);
    }

    /**
     * Sorting first means first characters appear in sorted order, so groupKey comes out ordered
     * with any "#" group last. Example: sorted titles "Apple", "Avalon", "Blue" give keys
     * ["A","B"], with two songs under "A" and one under "B".
     */
    public MusicGroupList groupMusicByFirstChar() {
        sortMusicDataByTitle();

        MusicGroupList groupList = new MusicGroupList();
        if (allLocalMusicData != null) {
            for (LocalMusicData localmusic : allLocalMusicData) {
                if (localmusic != null) {
                    String firstCh = String
                            .valueOf(LocalMusicTools.createTitleKey(localmusic.getTitle(), localmusic.getLocalMusicId())
                                    .charAt(0));

                    List<String> groupKey = groupList.getGroupKey();

                    // A linear contains check keeps each key once and in first-seen order; the map
                    // holds the items.
                    if (!groupKey.contains(firstCh))
                        groupKey.add(firstCh);

                    List<LocalMusicData> localDatasOfGroup = (groupList.getGroupDatas().get(firstCh));
                    if (localDatasOfGroup == null) {
                        localDatasOfGroup = new ArrayList<LocalMusicData>();
                        groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                    }

                    localDatasOfGroup.add(localmusic);
                }
            }
        }

        return groupList;
    }

    /**
     * Iterates localAlbums, which is null until extractAlbumAndSinger has run.
     */
    public AlbumGroupList groupAlbumByFirstChar() {
        sortAlbums(localAlbums);

        AlbumGroupList groupList = new AlbumGroupList();

        for (LocalAlbumData localalbum : localAlbums) {
            if (localalbum != null) {
                String firstCh = String.valueOf(LocalMusicTools
                        .createTitleKey(localalbum.getAlbumName(), localalbum.getAlbumId())
                        .charAt(0));

                List<String> groupKey = groupList.getGroupKey();

                if (!groupKey.contains(firstCh))
                    groupKey.add(firstCh);

                List<LocalAlbumData> localDatasOfGroup = (groupList.getGroupDatas().get(firstCh));
                if (localDatasOfGroup == null) {
                    localDatasOfGroup = new ArrayList<LocalAlbumData>();
                    groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                }

                localDatasOfGroup.add(localalbum);
            }
        }

        return groupList;
    }

    /**
     * Iterates localSingers, which is null until extractAlbumAndSinger has run.
     */
    public SingerGroupList groupSingerByFirstChar() {
        sortSingers(localSingers);

        SingerGroupList groupList = new SingerGroupList();

        for (LocalSingerData localsinger : localSingers) {
            if (localsinger != null) {

                String firstCh = String.valueOf(LocalMusicTools
                        .createTitleKey(localsinger.getSingerName(), localsinger.getSingerId())
                        .charAt(0));

                List<String> groupKey = groupList.getGroupKey();

                if (!groupKey.contains(firstCh))
                    groupKey.add(firstCh);

                List<LocalSingerData> localDatasOfGroup = (groupList.getGroupDatas().get(firstCh));
                if (localDatasOfGroup == null) {
                    localDatasOfGroup = new ArrayList<LocalSingerData>();
                    groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                }

                localDatasOfGroup.add(localsinger);
            }
        }

        return groupList;
    }

    /**
     * Iterates localFolders, which is null until extractFolders has run. The group character comes
     * from createTitleKey with a null id, while the sort order uses pinyin.
     */
    public FolderGroupList groupFolderByFirstChar() {
        sortFolders(localFolders);

        FolderGroupList groupList = new FolderGroupList();

        for (LocalFolderData localfolder : localFolders) {
            if (localfolder != null) {
                String firstCh = String
                        .valueOf(LocalMusicTools.createTitleKey(localfolder.getFolderName(), null).charAt(0));

                List<String> groupKey = groupList.getGroupKey();

                if (!groupKey.contains(firstCh))
                    groupKey.add(firstCh);

                List<LocalFolderData> localDatasOfGroup = (groupList.getGroupDatas().get(firstCh));
                if (localDatasOfGroup == null) {
                    localDatasOfGroup = new ArrayList<LocalFolderData>();
                    groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                }

                localDatasOfGroup.add(localfolder);
            }
        }

        return groupList;
    }

    /**
     * Orders songs by title key and id through compareTitle.
     */
    private static class LocalMusicComparator implements Comparator<LocalMusicData> {
        @Override
        public int compare(LocalMusicData lhs, LocalMusicData rhs) {
            String ltitle = lhs.getTitle();
            String lid = lhs.getLocalMusicId();

            String rtitle = rhs.getTitle();
            String rid = rhs.getLocalMusicId();

            return compareTitle(ltitle, lid, rtitle, rid);
        }
    }

    private static class LocalAlbumComparator implements Comparator<LocalAlbumData> {
        @Override
        public int compare(LocalAlbumData lhs, LocalAlbumData rhs) {
            String ltitle = lhs.getAlbumName();
            String lid = lhs.getAlbumId();

            String rtitle = rhs.getAlbumName();
            String rid = rhs.getAlbumId();

            return compareTitle(ltitle, lid, rtitle, rid);
        }
    }

    private static class LocalSingerComparator implements Comparator<LocalSingerData> {
        @Override
        public int compare(LocalSingerData lhs, LocalSingerData rhs) {
            String ltitle = lhs.getSingerName();
            String lid = lhs.getSingerId();

            String rtitle = rhs.getSingerName();
            String rid = rhs.getSingerId();

            return compareTitle(ltitle, lid, rtitle, rid);
        }
    }

    /**
     * Null names are treated as "". Names are converted to pinyin and upper-cased, then compared
     * by String.compareTo (code-point order) without the "#"-last rule that compareTitle applies.
     */
    private static class LocalFolderComparator implements Comparator<LocalFolderData> {
        @Override
        public int compare(LocalFolderData lhs, LocalFolderData rhs) {
            String ltitle = lhs.getFolderName();
            String rtitle = rhs.getFolderName();

            if (ltitle == null) {
                ltitle = "";
            }
            if (rtitle == null) {
                rtitle = "";
            }

            ltitle = PinyinUtil.convertCNStringToPinYin(ltitle).toUpperCase();
            rtitle = PinyinUtil.convertCNStringToPinYin(rtitle).toUpperCase();

            return ltitle.compareTo(rtitle);
        }
    }
}
