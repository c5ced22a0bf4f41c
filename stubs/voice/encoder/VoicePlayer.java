package voice.encoder;

import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;

/**
 * Stand-in for the tone player of the sound-wave library (a vendor library no registry serves).
 * The phone's speaker and the camera's microphone are devices: playing hands the Wi-Fi settings
 * to every stand-in camera (Camera.hearWifi), as if each heard the tones; stop ends the playing.
 */
public class VoicePlayer {
    private volatile boolean stopped = true;

    /** The tone frequencies (Hz) the data is played on. */
    public void setFreqs(int[] freqs) {
    }

    /** Plays data playCount times, muteInterval ms apart, until stop. */
    public void play(byte[] data, int playCount, int muteInterval) {
        stopped = false;
        String[] wifi = DataEncoder.decodeSSIDWiFi(data);
        for (Camera camera : Cameras.all()) {
            camera.hearWifi(wifi[0], wifi[1]);
        }
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
