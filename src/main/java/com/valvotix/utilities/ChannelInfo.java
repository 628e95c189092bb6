/*
 * Mutable holder for one channel's number, title and WAP flag, its own reference id, and the
 * reference ids of the previous and next entries, read and written only through paired getters and
 * setters that neither validate nor share state.
 */
package com.valvotix.utilities;

public class ChannelInfo {

            private boolean wapable;

            public boolean isWAPable() {

                return wapable;
            }

            public void setWAPable(boolean b) {

                wapable = b;
            }

            private int channelnum;

            public int getChannelnum() {

                return channelnum;
            }

            public void setChannelnum(int i) {

                channelnum = i;
            }

            private String title;

            public String getTitle() {

                return title;
            }

            public void setTitle(String s) {

                title = s;
            }

            /**
             * Neighbouring entries are linked by storing their id strings rather than object
             * references, and nothing here checks that an id matches an existing refId.
             */
            private String prev_refId;

            public String getPrev_RefId() {

                return prev_refId;
            }

            public void setPrev_RefId(String s) {

                prev_refId = s;
            }

            private String next_refId;

            public String getNext_RefId() {

                return next_refId;
            }

            public void setNext_RefId(String s) {

                next_refId = s;
            }

            private String refId = "";

            public String getRefId() {

                return refId;
            }

            public void setRefId(String s) {

                refId = s;
            }

            /**
             * Every string starts empty rather than null (refId through its initializer), so
             * getters return "" until a setter is passed null.
             */
            public ChannelInfo() {

                    prev_refId = "";
                    next_refId = "";
                    title = "";
                    channelnum = 0;
                    wapable = false;
            }
        }
