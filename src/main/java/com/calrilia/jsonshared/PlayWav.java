package com.calrilia.jsonshared;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays a named sound from the library's resources in its own thread. A machine with no audio
 * device, or a missing sound, stays silent.
 */
public class PlayWav extends Thread {

	private String wavName;

	public PlayWav(String wavName) {
		this.wavName = wavName;
		setDaemon(true);
	}

	@Override
	public void run() {
		URL url = PlayWav.class.getResource("/sounds/" + wavName);
		try (AudioInputStream in = AudioSystem.getAudioInputStream(url); Clip clip = AudioSystem.getClip()) {
			clip.open(in);
			clip.start();
			Thread.sleep(clip.getMicrosecondLength() / 1000 + 50);
		} catch (Exception e) {
			// No sound where there is no device
		}
	}
}
