package pl.norririo.map_engine.listeners

/**
 * A map rotated by the user's gesture (the engine interface takes it; no engine calls it yet).
 */
interface RotateGestureListener
