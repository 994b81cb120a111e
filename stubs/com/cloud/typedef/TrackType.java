// Stand-in for the autotrack SDK's TrackType (com.cloud.typedef), which no registry here serves:
// the type that TrackEvent holds; no constant of it is used.
package com.cloud.typedef;

public enum TrackType {
}
