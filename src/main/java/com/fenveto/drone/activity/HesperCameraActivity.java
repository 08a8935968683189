package com.fenveto.drone.activity;

/**
 * The Hesper model's camera screen: the DbUS2 (Mark) screen, whose views and controls it shares.
 */
public class HesperCameraActivity extends MarkCameraActivity {
}
