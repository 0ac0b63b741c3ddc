package com.belravan.eventbus.offlinevideo;

/** A lecture download finished and is stored for offline use; the offline lists reload. */
public class OfflineLecturesDonwloadedEvent {
}
