/*
 * Tests the drawing app by building its real window with start(), pulling each control out of the
 * scene graph by position, and firing actions and mouse events at them as a user would. All UI
 * work runs through fx(), which hands the work to the JavaFX thread and blocks the test thread
 * until it finishes, so assertions see the state that each fired event left behind. Pixel checks
 * read a fresh snapshot of the canvas, and the save test also reads the written PNG back from
 * disk.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.effect.Glow;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

// 画面をstart()で組み立て，ボタンやメニューをクリックと同じように発火させて確かめるテスト
class saisyukadai2_5Test {

  /**
   * Like Runnable but allowed to throw, so test bodies can run assertions and checked calls inside
   * fx().
   */
  interface FxAction {
    void run() throws Exception;
  }

  private Stage stage;
  private Menu menu1;
  private Menu menu2;
  private ImageView sampleView;
  private Canvas cv;
  private HBox pens;
  private HBox sizes;
  private TextField tf1;
  private Button save;
  private Label lb1;

  /**
   * Platform.startup may only be called once per JVM, so it runs once for the class rather than
   * before each test.
   */
  @BeforeAll
  static void startToolkit() {
    Platform.startup(() -> {});
  }

  //アプリを起動し，start()が組んだシーングラフから各部品を取り出す
  @BeforeEach
  void startApp() throws Exception {
    // Every lookup below depends on the exact child order and node types that start() builds; a
    // layout change there shows up here as a ClassCastException or IndexOutOfBoundsException.
    fx(() -> {
      stage = new Stage();
      new saisyukadai2_5().start(stage);
      BorderPane bp2 = (BorderPane) stage.getScene().getRoot();
      MenuBar menu = (MenuBar) bp2.getTop();
      menu1 = menu.getMenus().get(0);
      menu2 = menu.getMenus().get(1);
      VBox vb = (VBox) bp2.getCenter();
      HBox hb1 = (HBox) vb.getChildren().get(2);
      sampleView = (ImageView) hb1.getChildren().get(0);
      cv = (Canvas) hb1.getChildren().get(1);
      pens = (HBox) vb.getChildren().get(3);
      BorderPane bp = (BorderPane) vb.getChildren().get(4);
      sizes = (HBox) bp.getLeft();
      HBox hb4 = (HBox) bp.getRight();
      tf1 = (TextField) hb4.getChildren().get(1);
      save = (Button) hb4.getChildren().get(2);
      lb1 = (Label) hb4.getChildren().get(3);
    });
  }

  //FXスレッドで実行して終わるのを待つ
  private static void fx(FxAction action) throws Exception {
    FutureTask<Void> task = new FutureTask<>(() -> {
      action.run();
      return null;
    });
    Platform.runLater(task);
    try {
      // Waits at most 10 seconds, so a hung FX thread fails the test with a TimeoutException
      // instead of stalling the run.
      task.get(10, TimeUnit.SECONDS);
    } catch (ExecutionException e) {
      // Assertion failures are Errors, so they are rethrown unchanged to keep JUnit's failure
      // message instead of a wrapped ExecutionException.
      if (e.getCause() instanceof Error) {
        throw (Error) e.getCause();
      }
      throw (Exception) e.getCause();
    }
  }

  //ペンの色ボタン(0:赤 ... 8:消しゴム)，ラベルの次から並ぶ
  private RadioButton pen(int i) {
    // Index 0 of the row is the label, so pen i sits at 1 + i; with nine pens (0 to 8) the reset
    // button follows at index 10.
    return (RadioButton) pens.getChildren().get(1 + i);
  }

  //ペンの太さボタン(0:太い，1:普通，2:細い)
  private RadioButton size(int i) {
    return (RadioButton) sizes.getChildren().get(1 + i);
  }

  /**
   * Takes a point in canvas coordinates and converts it to scene coordinates, the frame the
   * MouseEvent constructor expects; the event is built with the primary button held down and a
   * click count of 1.
   */
  private void mouse(EventType<MouseEvent> type, double x, double y) {
    Point2D p = cv.localToScene(x, y);
    Event.fireEvent(cv, new MouseEvent(type, p.getX(), p.getY(), 0, 0, MouseButton.PRIMARY, 1,
        false, false, false, false, true, false, false, false, false, false, null));
  }

  private Color pixel(int x, int y) {
    // Takes a new snapshot on every call, so each read includes everything drawn so far.
    return cv.snapshot(null, null).getPixelReader().getColor(x, y);
  }

  @Test
  void startShowsWindowWithGuide() throws Exception {
    fx(() -> {
      assertTrue(stage.isShowing());
      assertEquals("イラスト練習アプリ", stage.getTitle());
      assertTrue(sampleView.getImage().getUrl().endsWith("/annai.png"));
      assertFalse(sampleView.getImage().isError());
    });
  }

  @Test
  void menuChoosesSample() throws Exception {
    fx(() -> {
      menu1.getItems().get(1).fire();
      assertTrue(sampleView.getImage().getUrl().endsWith("/ikawww.png"));
      menu1.getItems().get(7).fire();
      assertTrue(sampleView.getImage().getUrl().endsWith("/bakuwww.png"));
      assertFalse(sampleView.getImage().isError());
    });
  }

  @Test
  void brightnessMenuSetsGlow() throws Exception {
    fx(() -> {
      menu2.getItems().get(1).fire();
      assertEquals(0.2, ((Glow) sampleView.getEffect()).getLevel());
      menu2.getItems().get(0).fire();
      assertEquals(0.0, ((Glow) sampleView.getEffect()).getLevel());
    });
  }

  /**
   * Each stamp looks like an oval about 20 px wide whose top-left corner is at the pointer: for
   * the stamp at 100, pixels 102 and 117 on row 110 are red, while 98 and 122 are white.
   */
  @Test
  void pressAndDragStampRedOvalsFromThePoint() throws Exception {
    fx(() -> {
      mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
      mouse(MouseEvent.MOUSE_DRAGGED, 200, 200);
      for (int at : new int[] {100, 200}) {
        assertEquals(Color.RED, pixel(at + 10, at + 10));
        assertEquals(Color.RED, pixel(at + 2, at + 10));
        assertEquals(Color.RED, pixel(at + 17, at + 10));
        assertEquals(Color.WHITE, pixel(at - 2, at + 10));
        assertEquals(Color.WHITE, pixel(at + 22, at + 10));
      }
      // A move with no press must not draw.
      mouse(MouseEvent.MOUSE_MOVED, 300, 300);
      assertEquals(Color.WHITE, pixel(310, 310));
    });
  }

  @Test
  void colourButtonsAndEraser() throws Exception {
    fx(() -> {
      pen(5).fire();
      mouse(MouseEvent.MOUSE_PRESSED, 50, 50);
      assertEquals(Color.GREEN, pixel(60, 60));
      pen(8).fire();
      mouse(MouseEvent.MOUSE_PRESSED, 50, 50);
      assertEquals(Color.WHITE, pixel(60, 60));
    });
  }

  @Test
  void sizeButtonsSetDiameter() throws Exception {
    fx(() -> {
      // Thin pen: the pixel 2 px in from the corner is red and the one 7 px in is white, so the
      // diameter falls between those two.
      size(2).fire();
      mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
      assertEquals(Color.RED, pixel(102, 102));
      assertEquals(Color.WHITE, pixel(107, 102));
      size(1).fire();
      mouse(MouseEvent.MOUSE_PRESSED, 200, 200);
      assertEquals(Color.RED, pixel(207, 205));
      assertEquals(Color.WHITE, pixel(212, 205));
    });
  }

  @Test
  void resetWhitensCanvas() throws Exception {
    fx(() -> {
      mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
      ((Button) pens.getChildren().get(10)).fire();
      PixelReader pr = cv.snapshot(null, null).getPixelReader();
      for (int y = 0; y < 400; y++) {
        for (int x = 0; x < 400; x++) {
          assertEquals(Color.WHITE, pr.getColor(x, y));
        }
      }
    });
  }

  @Test
  void saveWritesNamedPng(@TempDir Path dir) throws Exception {
    String name = dir.resolve("drawing").toString();
    fx(() -> {
      mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
      tf1.setText(name);
      save.fire();
      assertEquals("「" + name + ".png」という名前で保存しました！", lb1.getText());
    });
    BufferedImage saved = ImageIO.read(new File(name + ".png"));
    assertEquals(400, saved.getWidth());
    assertEquals(400, saved.getHeight());
    // 0xFFFF0000 is opaque red in ARGB, the first stamp's fill; (300, 300) was never drawn on and
    // stays white.
    assertEquals(0xFFFF0000, saved.getRGB(110, 110));
    assertEquals(0xFFFFFFFF, saved.getRGB(300, 300));

    fx(() -> {
      tf1.setText("");
      save.fire();
      assertEquals("左の入力欄にファイル名を拡張子なしで入力してください", lb1.getText());
    });
    // An empty name must only prompt, not write a bare ".png" into the working directory.
    assertFalse(new File(".png").exists());

    //書き込めない場所では保存したと表示しない
    String missing = dir.resolve("no-such-folder").resolve("drawing").toString();
    fx(() -> {
      tf1.setText(missing);
      save.fire();
      assertEquals("「" + missing + ".png」を保存できませんでした", lb1.getText());
    });
    assertFalse(new File(missing + ".png").exists());
  }
}
