// Stand-in for ConnectSDK (not served): one service of a stand-in TV; it fetches and plays what it is sent, and keeps the
// volume and who listens to its play state (the listeners hear each media that it plays, as a TV's player does).
package com.connectsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.PlayingMedia;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.TagException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceService implements MediaPlayer, VolumeControl {
    private final String serviceName;
    private final ServiceDescription serviceDescription;
    protected final ConnectableDevice device;
    private final List<VolumeListener> volumeSubscribers = new CopyOnWriteArrayList<>();
    private final List<MediaControl.PlayStateListener> playStateSubscribers = new CopyOnWriteArrayList<>();
    /** The TV's volume before the phone sets it. */
    private float volume = 0.5f;
    private PlayingMedia playing;
    /** The SHA-256 (hex) of the last media that the TV fetched whole. */
    private volatile String shown;

    /** How the phone pairs with a TV that asks for it. */
    public enum PairingType {
        NONE,
        FIRST_SCREEN,
        PIN_CODE,
        MIXED
    }

    public DeviceService(String serviceName, ServiceDescription serviceDescription, ConnectableDevice device) {
        this.serviceName = serviceName;
        this.serviceDescription = serviceDescription;
        this.device = device;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    /** The SHA-256 (hex) of the last media that the TV fetched whole, or null. */
    public String shown() {
        return shown;
    }

    /** Stops what this service plays (the TV disconnects or shows something else). */
    public void stopPlaying() {
        PlayingMedia media;
        synchronized (this) {
            media = playing;
            playing = null;
        }
        if (media != null) {
            media.finish();
        }
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        launch(mediaInfo, false, false, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        launch(mediaInfo, shouldLoop, true, listener);
    }

    /**
     * Fetches the URL on a background thread and reads the whole body (a multipart/x-mixed-replace stream, as
     * mirroring sends, is read from its first bytes on until the session stops). A 2xx answer plays it. Media to
     * play is asked for by range, from its first byte on, as a TV's player asks.
     */
    private void launch(MediaInfo mediaInfo, boolean shouldLoop, boolean byRange, LaunchListener listener) {
        if (!device.isConnected()) {
            answerError(listener, "The TV is not connected");
            return;
        }
        Thread fetch = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(mediaInfo.getUrl()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                if (byRange) {
                    connection.setRequestProperty("Range", "bytes=0-");
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    answerError(listener, "HTTP " + code + " for " + mediaInfo.getUrl());
                    return;
                }
                String contentType = connection.getContentType();
                InputStream body = connection.getInputStream();
                if (contentType != null && contentType.startsWith("multipart/x-mixed-replace")) {
                    byte[] buffer = new byte[8192];
                    if (body.read(buffer) < 0) {
                        answerError(listener, "Empty stream at " + mediaInfo.getUrl());
                        return;
                    }
                    PlayingMedia media = startPlaying(0, false, listener);
                    while (!media.isFinished() && body.read(buffer) >= 0) {
                        // shows the stream until the session stops or the stream ends
                    }
                } else {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    InputStream digested = new DigestInputStream(body, digest) {
                        @Override
                        public long skip(long n) throws IOException {
                            // skipped bytes are read, so that they count in the digest
                            return Math.max(0, read(new byte[(int) Math.min(n, 8192)]));
                        }
                    };
                    boolean song = contentType != null && contentType.startsWith("audio/");
                    long duration = song ? songDuration(digested, connection.getURL().getPath()) : readBody(digested);
                    shown = HexFormat.of().formatHex(digest.digest());
                    startPlaying(duration, shouldLoop, listener);
                }
            } catch (IOException | RuntimeException | NoSuchAlgorithmException e) {
                answerError(listener, "Could not fetch " + mediaInfo.getUrl() + ": " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "tv-fetch");
        fetch.setDaemon(true);
        fetch.start();
    }

    /** Plays the media in place of what played, answers the launch, then tells the play state's listeners. */
    private PlayingMedia startPlaying(long duration, boolean loop, LaunchListener listener) {
        stopPlaying();
        PlayingMedia media = new PlayingMedia(duration, loop, playStateSubscribers);
        synchronized (this) {
            playing = media;
        }
        answer(listener, new MediaLaunchObject(new LaunchSession(media), media));
        media.announce();
        return media;
    }

    /** Reads the whole body; answers an MP4's duration in ms from its movie header, else 0. */
    static long readBody(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(in));
        long duration = 0;
        byte[] header = new byte[8];
        try {
            boolean first = true;
            while (true) {
                data.readFully(header);
                long size = ((header[0] & 0xffL) << 24) | ((header[1] & 0xff) << 16) | ((header[2] & 0xff) << 8) | (header[3] & 0xff);
                String type = new String(header, 4, 4, StandardCharsets.ISO_8859_1);
                long headerSize = 8;
                if (size == 1) {
                    size = data.readLong();
                    headerSize = 16;
                }
                if ((first && !type.equals("ftyp")) || size < headerSize) {
                    break;
                }
                first = false;
                if (type.equals("moov") && size - headerSize < (64 << 20)) {
                    byte[] moov = new byte[(int) (size - headerSize)];
                    data.readFully(moov);
                    duration = movieDuration(moov);
                } else {
                    data.skipNBytes(size - headerSize);
                }
            }
        } catch (EOFException end) {
            // end of the body
        }
        data.transferTo(OutputStream.nullOutputStream());
        return duration;
    }

    /**
     * Reads the whole body into a file named as the URL's path ends; answers the song's duration in ms, which the audio
     * library reads from it, else 0.
     */
    static long songDuration(InputStream in, String path) throws IOException {
        Path file = Files.createTempFile("tv-song", path.substring(path.lastIndexOf('/') + 1));
        try {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            return Math.round(AudioFileIO.read(file.toFile()).getAudioHeader().getPreciseTrackLength() * 1000);
        } catch (CannotReadException | TagException | ReadOnlyFileException | InvalidAudioFrameException e) {
            return 0;
        } finally {
            Files.delete(file);
        }
    }

    /** Duration in ms from the mvhd box among the moov box's children, or 0. */
    private static long movieDuration(byte[] moov) {
        int offset = 0;
        while (offset + 8 <= moov.length) {
            long size = readUnsigned(moov, offset, 4);
            String type = new String(moov, offset + 4, 4, StandardCharsets.ISO_8859_1);
            if (size < 8) {
                return 0;
            }
            if (type.equals("mvhd") && offset + 40 <= moov.length) {
                boolean version1 = moov[offset + 8] == 1;
                long timescale = readUnsigned(moov, offset + (version1 ? 28 : 20), 4);
                long units = version1 ? readUnsigned(moov, offset + 32, 8) : readUnsigned(moov, offset + 24, 4);
                return timescale > 0 ? units * 1000 / timescale : 0;
            }
            offset += (int) size;
        }
        return 0;
    }

    private static long readUnsigned(byte[] bytes, int offset, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xff);
        }
        return value;
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        if (!device.isConnected()) {
            answerError(listener, "The TV is not connected");
            return;
        }
        if (volume < 0 || volume > 1) {
            answerError(listener, "Volume " + volume + " is outside 0 to 1");
            return;
        }
        boolean changed;
        synchronized (this) {
            changed = this.volume != volume;
            this.volume = volume;
        }
        if (changed) {
            for (VolumeListener subscriber : volumeSubscribers) {
                answer(subscriber, volume);
            }
        }
        answer(listener, null);
    }

    @Override
    public void getVolume(VolumeListener listener) {
        float current;
        synchronized (this) {
            current = volume;
        }
        answer(listener, current);
    }

    @Override
    public void subscribeVolume(VolumeListener listener) {
        if (listener != null && !volumeSubscribers.contains(listener)) {
            volumeSubscribers.add(listener);
        }
    }

    protected static <T> void answer(ResponseListener<T> listener, T value) {
        if (listener != null) {
            post(() -> listener.onSuccess(value));
        }
    }

    protected static void answerError(ResponseListener<?> listener, String message) {
        if (listener != null) {
            post(() -> listener.onError(new ServiceCommandError(message)));
        }
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
