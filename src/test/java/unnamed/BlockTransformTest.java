/*
 * Checks that several block transforms over a CipherState act on each bit position separately.
 * Each trial builds a random state and a copy with one bit flipped, and runs a freshly built
 * transform on each. It then requires that the state changed and that the two results still differ
 * only in that one bit position of any word.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;

public class BlockTransformTest {
    /**
     * Every declared field is read and written as an int without setAccessible, so all of them
     * must be accessible int fields. One shared array keeps the field order the same in every
     * helper.
     */
    private static final Field[] WORDS = CipherState.class.getDeclaredFields();

    private static CipherState randomState(long seed) throws IllegalAccessException {
        Random random = new Random(seed);
        CipherState state = new CipherState();
        for (Field word : WORDS) {
            word.setInt(state, random.nextInt());
        }
        return state;
    }

    private static int[] words(CipherState state) throws IllegalAccessException {
        int[] values = new int[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            values[i] = WORDS[i].getInt(state);
        }
        return values;
    }

    /** Runs the transform on a random state and on the same state with one bit flipped in one word. */
    private static void check(Function<CipherState, BlockTransform> build) throws IllegalAccessException {
        for (int trial = 0; trial < 20; trial++) {
            CipherState state = randomState(trial);
            CipherState flipped = randomState(trial);
            // Trial 3 flips bit 1 << 3 in word 21 modulo the word count, so the trials vary both
            // the word and the bit.
            int word = trial * 7 % WORDS.length;
            int bit = 1 << (trial % 32);
            WORDS[word].setInt(flipped, WORDS[word].getInt(flipped) ^ bit);
            int[] before = words(state);

            build.apply(state).transform(new byte[0], new byte[0]);
            build.apply(flipped).transform(null, null);
            int[] after = words(state);
            int[] afterFlipped = words(flipped);
            assertNotEquals(Arrays.toString(before), Arrays.toString(after));
            for (int i = 0; i < WORDS.length; i++) {
                // The mask ~bit hides the flipped position, so a difference that spreads into any
                // other bit position fails, and the failure is named by its field.
                assertEquals(WORDS[i].getName(), 0, (after[i] ^ afterFlipped[i]) & ~bit);
            }
        }
    }

    @Test
    public void bitsliceTransformWorksLaneByLane() throws Exception {
        check(BitsliceTransform::new);
    }

    @Test
    public void bitsliceTransform2WorksLaneByLane() throws Exception {
        check(BitsliceTransform2::new);
    }

    @Test
    public void permutationRoundWorksLaneByLane() throws Exception {
        check(PermutationRound::new);
    }

    @Test
    public void stateUpdaterWorksLaneByLane() throws Exception {
        check(StateUpdater::new);
    }
}
