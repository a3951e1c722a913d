/*
 * Checks that swapping captaincy in the static LineupState trades the captain and vice-captain
 * flags and the multipliers between two picks. After each test it resets all of that shared state.
 */
package com.velsaro.fpm.lineup;

import static org.junit.Assert.assertEquals;

import com.velsaro.fpm.j.team.MyTeamMutable;
import com.velsaro.fpm.pick.Pick;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The line-up state's captaincy swap between the captain's and the vice-captain's picks. */
@RunWith(RobolectricTestRunner.class)
public class LineupStateTest {
    /**
     * The team is read when the test instance is built, so putBack can restore it after the test
     * has replaced it.
     */
    private final MyTeamMutable team = LineupState.getTeam();

    /**
     * LineupState is static and outlives a test, so the indices and selected picks go back to
     * their empty values (-1 and null) here.
     */
    @After
    public void putBack() {
        LineupState.setTeam(team);
        LineupState.setCaptainIndex(-1);
        LineupState.setViceCaptainIndex(-1);
        LineupState.setFirstSelectedPick(null);
        LineupState.setSecondSelectedPick(null);
    }

    @Test
    public void swapCaptaincySwapsTheSelectedPicks() {
        List<Pick> picks = new ArrayList<>();
        picks.add(new Pick(11, true, false, 2, 1, 50, 50, 3));
        picks.add(new Pick(12, false, true, 1, 2, 60, 60, 3));
        LineupState.setTeam(new MyTeamMutable(null, picks, null));
        LineupState.setCaptainIndex(0);
        LineupState.setViceCaptainIndex(1);
        // The selected picks are set from the captain and vice-captain indices before the swap,
        // which acts on them.
        LineupState.LineupActions.selectCaptainPicks();

        LineupState.LineupActions.swapCaptaincy();

        // The former captain must end up as vice-captain with multiplier 1, and the former vice as
        // captain with multiplier 2.
        assertEquals(false, picks.get(0).is_captain());
        assertEquals(true, picks.get(0).is_vice_captain());
        assertEquals(1, (int) picks.get(0).getMultiplier());
        assertEquals(true, picks.get(1).is_captain());
        assertEquals(false, picks.get(1).is_vice_captain());
        assertEquals(2, (int) picks.get(1).getMultiplier());
    }
}
