/*
 * Wraps a single RegActivity record: a gift count, an int status, and two Info blocks of the same
 * shape, each with an image URL, an int action type, button text and a message. The accessors
 * store and return values unchanged, and nothing here checks status or chooses between the two
 * Info blocks, so that choice rests with the caller. Both nested classes are non-static inner
 * classes, so each instance keeps a hidden link to the object that encloses it.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetGiftActivityBean implements Serializable {
    private static final long serialVersionUID = -2122391295084489524L;
    private RegActivity regActivitys;

    public RegActivity getRegActivitys() {
        return regActivitys;
    }

    public void setRegActivitys(RegActivity regActivitys) {
        this.regActivitys = regActivitys;
    }

    public class RegActivity implements Serializable {
        private static final long serialVersionUID = 338764018794640581L;
        private int numberOfGifts;
        private int status;
        /**
         * bootInfo and completeInfo share the Info type but are separate references; either may be
         * null until set, and if both are set to one object, changes made through one show through
         * the other.
         */
        private Info bootInfo;
        private Info completeInfo;

        public int getNumberOfGifts() {
            return numberOfGifts;
        }

        public void setNumberOfGifts(int numberOfGifts) {
            this.numberOfGifts = numberOfGifts;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Info getBootInfo() {
            return bootInfo;
        }

        public void setBootInfo(Info bootInfo) {
            this.bootInfo = bootInfo;
        }

        public Info getCompleteInfo() {
            return completeInfo;
        }

        public void setCompleteInfo(Info completeInfo) {
            this.completeInfo = completeInfo;
        }

        public class Info implements Serializable {
            private static final long serialVersionUID = -8500434370903927822L;
            private String imageUrl;
            /**
             * Kept as a raw int with no range check; an Info never given a value reports 0.
             */
            private int actionType;
            private String buttonTxt;
            private String msg;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public int getActionType() {
                return actionType;
            }

            public void setActionType(int actionType) {
                this.actionType = actionType;
            }

            public String getButtonTxt() {
                return buttonTxt;
            }

            public void setButtonTxt(String buttonTxt) {
                this.buttonTxt = buttonTxt;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
