// Stand-in for Android's media store (the host's MediaProvider, which Robolectric lacks): the provider of the
// "media" authority. It lists the image, video and audio files under the folder that the system property
// media.dir names (-Dmedia.dir=/path/to/folder; unset, the store is empty), walked anew at each query.
// The columns are computed from the files: _id (kept while the provider lives), _data (the path), _display_name,
// _size, date_added and date_modified (the file's last change, in seconds), mime_type (from the file name's
// extension), bucket_id and bucket_display_name (the folder, as Android computes them), title (the name less its
// extension), width and height of an image (javax.imageio), duration in ms and width and height of an MP4 or
// QuickTime video (metadata-extractor), and of a song its duration, title, artist, album and genre from its tags
// (jaudiotagger), where a tag is missing the album is its folder's name and the artist the folder above.
// The queries run as SQL on views like Android's (images, video, audio, albums, artists, file; its thumbnails
// table is empty, as it makes none). An album's art (audio/albumart/ID) is the cover in its songs' tags.
// The start command and the tests register it: Robolectric.setupContentProvider(MediaProvider.class, "media").
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.mov.QuickTimeDirectory;
import com.drew.metadata.mov.media.QuickTimeVideoDirectory;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class MediaProvider extends ContentProvider {
    /** media_type, as in Android's files table. */
    private static final int IMAGE = 1, AUDIO = 2, VIDEO = 3;

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {
            "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "bmp", "image/bmp",
            "webp", "image/webp", "heic", "image/heic",
            "mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp", "mov", "video/quicktime",
            "webm", "video/webm", "mkv", "video/x-matroska",
            "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "ogg", "audio/ogg", "opus", "audio/ogg",
            "flac", "audio/flac", "wav", "audio/x-wav",
        };
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    private static final String[] SCHEMA = {
        "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, mime_type TEXT, media_type INTEGER, bucket_id INTEGER,"
            + " bucket_display_name TEXT, title TEXT, width INTEGER, height INTEGER, duration INTEGER, artist TEXT,"
            + " artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT, genre TEXT,"
            + " genre_id INTEGER, is_music INTEGER)",
        "CREATE VIEW images AS SELECT * FROM files WHERE media_type = " + IMAGE,
        "CREATE VIEW video AS SELECT * FROM files WHERE media_type = " + VIDEO,
        "CREATE VIEW audio AS SELECT * FROM files WHERE media_type = " + AUDIO,
        "CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, artist, artist_id,"
            + " COUNT(*) AS numsongs FROM audio GROUP BY album_id",
        "CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, COUNT(DISTINCT album_id)"
            + " AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id",
        // The stand-in makes no thumbnails: readers open the files themselves.
        "CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, video_id INTEGER,"
            + " kind INTEGER, width INTEGER, height INTEGER)",
    };

    /** Ids given so far, by file path (and album, artist and genre key), so that an id stays the same. */
    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers content://media/VOLUME/{images,video,audio}/media[/ID], .../audio/albums, .../audio/artists and
     * .../file[/ID] with the rows of the folder's files.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String view = path.size() > 1 && path.get(1).equals("file") ? "files"
            : path.size() > 2 && path.get(2).equals("media") ? path.get(1) : path.size() > 2 ? path.get(2) : "";
        if (!List.of("files", "images", "video", "audio", "albums", "artists", "thumbnails").contains(view)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String id = uri.getLastPathSegment();
        if (TextUtils.isDigitsOnly(id)) {
            selection = "_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            List<String> args = new ArrayList<>(List.of(id));
            args.addAll(selectionArgs == null ? List.of() : Arrays.asList(selectionArgs));
            selectionArgs = args.toArray(new String[0]);
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            for (String statement : SCHEMA) {
                db.execSQL(statement);
            }
            for (ContentValues row : scan()) {
                db.insert("files", null, row);
            }
            try (Cursor rows = db.query(view, projection, selection, selectionArgs, null, null, sortOrder)) {
                return copy(rows);
            }
        } finally {
            db.close();
        }
    }

    /** The rows in memory, so that the database can close. */
    private static Cursor copy(Cursor rows) {
        MatrixCursor copy = new MatrixCursor(rows.getColumnNames(), rows.getCount());
        while (rows.moveToNext()) {
            Object[] values = new Object[rows.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                int type = rows.getType(i);
                values[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                    : type == Cursor.FIELD_TYPE_FLOAT ? (Object) rows.getDouble(i)
                    : type == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
            }
            copy.addRow(values);
        }
        return copy;
    }

    private synchronized long id(String key) {
        Long id = ids.get(key);
        if (id == null) {
            id = ids.size() + 1L;
            ids.put(key, id);
        }
        return id;
    }

    /** One row for each image, video and audio file under media.dir, hidden files and folders left out. */
    private List<ContentValues> scan() {
        Path root = Paths.get(System.getProperty("media.dir", "")).toAbsolutePath();
        if (!Files.isDirectory(root)) {
            return List.of();
        }
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile)
                .filter(file -> !root.relativize(file).toString().startsWith(".")
                    && !root.relativize(file).toString().contains(File.separator + "."))
                .sorted()
                .map(file -> row(file.toFile()))
                .filter(row -> row != null)
                .collect(Collectors.toList());
        } catch (IOException e) {
            return List.of();
        }
    }

    private ContentValues row(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mimeType = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mimeType == null) {
            return null;
        }
        int mediaType = mimeType.startsWith("image/") ? IMAGE : mimeType.startsWith("video/") ? VIDEO : AUDIO;
        File folder = file.getAbsoluteFile().getParentFile();
        ContentValues row = new ContentValues();
        row.put("_id", id("file:" + file.getAbsolutePath()));
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("_size", file.length());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("mime_type", mimeType);
        row.put("media_type", mediaType);
        row.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", folder.getName());
        row.put("title", name.substring(0, dot));
        if (mediaType == IMAGE) {
            imageSize(file, row);
        } else if (mediaType == VIDEO) {
            videoInfo(file, row);
        } else {
            songInfo(file, folder, row);
        }
        return row;
    }

    private static void imageSize(File file, ContentValues row) {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                row.put("width", reader.getWidth(0));
                row.put("height", reader.getHeight(0));
                reader.dispose();
            }
        } catch (IOException e) {
            // not an image that can be read: no size
        }
    }

    private static void videoInfo(File file, ContentValues row) {
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(file);
            Directory movie = metadata.getFirstDirectoryOfType(Mp4Directory.class);
            Directory picture = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
            int width = Mp4VideoDirectory.TAG_WIDTH, height = Mp4VideoDirectory.TAG_HEIGHT;
            if (movie == null) {
                movie = metadata.getFirstDirectoryOfType(QuickTimeDirectory.class);
                picture = metadata.getFirstDirectoryOfType(QuickTimeVideoDirectory.class);
                width = QuickTimeVideoDirectory.TAG_WIDTH;
                height = QuickTimeVideoDirectory.TAG_HEIGHT;
            }
            // The time scale and duration tags have the same numbers in both formats.
            if (movie != null && movie.containsTag(Mp4Directory.TAG_DURATION)
                && movie.getLong(Mp4Directory.TAG_TIME_SCALE) > 0) {
                row.put("duration",
                    movie.getLong(Mp4Directory.TAG_DURATION) * 1000 / movie.getLong(Mp4Directory.TAG_TIME_SCALE));
            }
            if (picture != null && picture.containsTag(width) && picture.containsTag(height)) {
                row.put("width", picture.getInt(width));
                row.put("height", picture.getInt(height));
            }
        } catch (Exception e) {
            // a container that can't be read: no duration or size
        }
    }

    private void songInfo(File file, File folder, ContentValues row) {
        String title = "", album = "", artist = "", genre = "";
        try {
            AudioFile audio = AudioFileIO.read(file);
            row.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
            Tag tag = audio.getTag();
            if (tag != null) {
                title = tag.getFirst(FieldKey.TITLE);
                album = tag.getFirst(FieldKey.ALBUM);
                artist = tag.getFirst(FieldKey.ARTIST);
                genre = tag.getFirst(FieldKey.GENRE);
            }
        } catch (Exception e) {
            // a file that can't be read: no duration, and the tags it lacks come from its folders
        }
        File above = folder.getParentFile();
        if (!title.isEmpty()) {
            row.put("title", title);
        }
        album = album.isEmpty() ? folder.getName() : album;
        artist = artist.isEmpty() && above != null ? above.getName() : artist;
        row.put("album", album);
        row.put("album_key", album.toLowerCase(Locale.ROOT));
        row.put("album_id", id("album:" + album.toLowerCase(Locale.ROOT)));
        row.put("artist", artist);
        row.put("artist_key", artist.toLowerCase(Locale.ROOT));
        row.put("artist_id", id("artist:" + artist.toLowerCase(Locale.ROOT)));
        if (!genre.isEmpty()) {
            row.put("genre", genre);
            row.put("genre_id", id("genre:" + genre.toLowerCase(Locale.ROOT)));
        }
        row.put("is_music", 1);
    }

    /**
     * Answers content://media/VOLUME/audio/albumart/ID with the picture in the tags of the album's first song
     * that has one, written to a file of the app's cache; an album with none has no art, as on Android.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        if (path.size() == 4 && path.get(2).equals("albumart")) {
            try (Cursor songs = query(Uri.parse("content://media/external/audio/media"), new String[] {"_data"},
                "album_id = ?", new String[] {path.get(3)}, "_data")) {
                while (songs.moveToNext()) {
                    Artwork art = artwork(new File(songs.getString(0)));
                    if (art != null) {
                        File file = new File(getContext().getCacheDir(), "albumart-" + path.get(3));
                        try {
                            Files.write(file.toPath(), art.getBinaryData());
                        } catch (IOException e) {
                            throw new FileNotFoundException(e.toString());
                        }
                        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    }
                }
            }
        }
        throw new FileNotFoundException("No file at " + uri);
    }

    private static Artwork artwork(File song) {
        try {
            Tag tag = AudioFileIO.read(song).getTag();
            return tag == null ? null : tag.getFirstArtwork();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The stand-in media store lists the folder's files only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in media store lists the folder's files only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in media store lists the folder's files only");
    }
}
