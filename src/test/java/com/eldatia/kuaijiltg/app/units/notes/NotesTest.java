package com.eldatia.kuaijiltg.app.units.notes;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.notes.page.NotesActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A note written in a practice shows with its question; it opens a practice of that question, and deleting it takes
   * it off the server.
   */
  @Test
  public void listPractiseAndDelete() {
    // One note, so the list holds exactly one row.
    writeNotes(1);
    NotesActivity notes = Screens.reportCard(main, R.id.fl_mark);
    assertEquals("我的笔记", Screens.title(notes));
    RecyclerView list = notes.findViewById(R.id.recyclerView);
    Looping.until(() -> list.getAdapter().getItemCount() == 1);
    assertEquals("笔记1", text(Screens.row(list, 0), R.id.tv_content));
    assertEquals("会计的基本职能是（ ）。", text(Screens.row(list, 0), R.id.tv_question_title));
    Screens.row(list, 0).performClick();
    DoExercisesActivity practice = Screens.next(notes);
    assertEquals(1, practice.doExerciseAdapter.getQuestionCount());

    Screens.row(list, 0).findViewById(R.id.linear_delete).performClick();
    // Deleting only reaches the server; the list changes after a pull-down asks notes/listData
    // again.
    Looping.until(() -> Collections.frequency(standIn.server.calls(), "notes/deleteNotes") == 1);
    Screens.pullDownAndReload(standIn.server, list, "notes/listData");
    Looping.until(() -> list.getAdapter().getItemCount() == 0);
  }

  /**
   * Notes come newest first, five at a time: pulling up loads the rest.
   */
  @Test
  public void pagedNewestFirst() {
    // Six notes fill one page of five and leave one for the next page.
    writeNotes(6);
    NotesActivity notes = Screens.reportCard(main, R.id.fl_mark);
    RecyclerView list = notes.findViewById(R.id.recyclerView);
    Looping.until(() -> list.getAdapter().getItemCount() == 5);
    // Newest first: 笔记6 heads the first page, and 笔记1 ends up as row 5 after the pull.
    assertEquals("笔记6", text(Screens.row(list, 0), R.id.tv_content));
    Screens.pullUp(list);
    Looping.until(() -> list.getAdapter().getItemCount() == 6);
    assertEquals("笔记1", text(Screens.row(list, 5), R.id.tv_content));
  }

  /**
   * Writes notes "笔记1" and on in a chapter's practice, on its questions in order, as its note page saves them.
   */
  private void writeNotes(int count) {
    DoExercisesActivity exercises = Screens.practiseChapter(main);
    // Note i goes on questions[i - 1], so count can be at most 6.
    String[] questions = {"k1", "k5", "k6", "k2", "k3", "k4"};
    for (int i = 1; i <= count; i++) {
      exercises.viewModel.addNote("", questions[i - 1], "笔记" + i, null);
      // The lambda needs an effectively final copy of i.
      int written = i;
      // Each save must reach the server before the next one, so the saved order follows i.
      Looping.until(() -> Collections.frequency(standIn.server.calls(), "do_exercises/addNote") == written);
    }
    Screens.leave(exercises, main);
  }
}
