/**
 * Tracks a cursor's grid position and the states of four directional keys, and turns pairs of key
 * presses into a lock or a direction code. Callers first record pending keys with markKey, which
 * sets a state to 1. They then call applyMove, which looks for a pending partner key and marks
 * both keys used with 2. An opposite pair sets locked, a perpendicular pair sets direction to 0 or
 * 1, and reset restores every field to its starting value.
 */
class CursorState {
    public static final String KEY_DOWN = obfuscate("");
    public static final String KEY_UP = obfuscate("");
    public static final String KEY_RIGHT = obfuscate("");
    public static final String KEY_LEFT = obfuscate("");
    private int x = 0;
    private int y = 0;
    private int upState = 0;
    private int downState = 0;
    private int leftState = 0;
    private int rightState = 0;
    private int direction = -1;
    private boolean locked = false;
    private boolean active = false;

    // Applies a repeating five-value XOR mask to the characters.
    private static String obfuscate(String input) {
        char[] buffer = input.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            // The mask follows the index modulo 5, so index 7 gives 7 % 5 = 2 and uses 0x5b.
            int mask = switch (i % 5) {
                case 0 -> 0x64;
                case 1 -> 0x13;
                case 2 -> 0x5b;
                case 3 -> 0x1b;
                default -> 0x13;
            };
            buffer[i] = (char) (buffer[i] ^ mask);
        }
        // Interning makes equal results the same String instance.
        return new String(buffer).intern();
    }

    void setPosition(int newX, int newY) {
        x = newX;
        y = newY;
        active = true;
    }

    /**
     * Builds a text key from x followed by y.
     */
    String positionKey() {
        return new StringBuffer().append(x)
                .append("").append(y).toString();
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }

    int getDirection() {
        return direction;
    }

    /**
     * Passing false clears the direction back to -1, and passing true leaves it unchanged.
     */
    void updateDirection(boolean keepDirection) {
        if (!keepDirection) {
            direction = -1;
        }
    }

    void setDirection(int newDirection) {
        direction = newDirection;
    }

    void setLocked(boolean value) {
        locked = value;
    }

    boolean isLocked() {
        return locked;
    }

    void setActive(boolean value) {
        active = value;
    }

    boolean isActive() {
        return active;
    }

    void reset() {
        x = 0;
        y = 0;
        upState = 0;
        downState = 0;
        leftState = 0;
        rightState = 0;
        direction = -1;
        locked = false;
        active = false;
    }

    /**
     * Matching ignores case, and the constants are tried in the order down, up, right, left with
     * the first match winning; a key that matches none changes nothing.
     */
    void markKey(String key) {
        if (key.equalsIgnoreCase(KEY_DOWN)) {
            downState = 1;
        } else if (key.equalsIgnoreCase(KEY_UP)) {
            upState = 1;
        } else if (key.equalsIgnoreCase(KEY_RIGHT)) {
            rightState = 1;
        } else if (key.equalsIgnoreCase(KEY_LEFT)) {
            leftState = 1;
        }
    }

    /**
     * Only states equal to 1 count as pending, and the opposite key is checked before the two
     * perpendicular ones. Direction 0 comes from the down-right and up-left pairs and 1 from the
     * down-left and up-right pairs, whichever key comes second. For example, markKey(right) then
     * applyMove(down) sets direction 0 and both states to 2. The pressed key's own state is not
     * checked.
     */
    void applyMove(String key) {
        if (key.equalsIgnoreCase(KEY_DOWN)) {
            if (upState == 1) {
                locked = true;
                upState = 2;
                downState = 2;
            } else if (rightState == 1) {
                direction = 0;
                rightState = 2;
                downState = 2;
            } else if (leftState == 1) {
                direction = 1;
                leftState = 2;
                downState = 2;
            }
        } else if (key.equalsIgnoreCase(KEY_UP)) {
            if (downState == 1) {
                locked = true;
                upState = 2;
                downState = 2;
            } else if (leftState == 1) {
                direction = 0;
                leftState = 2;
                upState = 2;
            } else if (rightState == 1) {
                direction = 1;
                rightState = 2;
                upState = 2;
            }
        } else if (key.equalsIgnoreCase(KEY_RIGHT)) {
            if (leftState == 1) {
                locked = true;
                leftState = 2;
                rightState = 2;
            } else if (downState == 1) {
                direction = 0;
                rightState = 2;
                downState = 2;
            } else if (upState == 1) {
                direction = 1;
                rightState = 2;
                upState = 2;
            }
        } else if (key.equalsIgnoreCase(KEY_LEFT)) {
            if (rightState == 1) {
                locked = true;
                leftState = 2;
                rightState = 2;
            } else if (upState == 1) {
                direction = 0;
                leftState = 2;
                upState = 2;
            } else if (downState == 1) {
                direction = 1;
                leftState = 2;
                downState = 2;
            }
        }
    }

    int getDownState() {
        return downState;
    }

    int getUpState() {
        return upState;
    }

    int getRightState() {
        return rightState;
    }

    int getLeftState() {
        return leftState;
    }
}
